package com.uncopt

/**
 * Only -1, 0 or 1, so all positive bytes share one value.
 */
public inline fun Byte.byteHash() = Integer.signum(toInt())

/**
 * Rounds half up after narrowing to Float: 2.5 gives 3, -2.5 gives -2.
 */
public inline fun Double.doubleHash() = Math.round(toFloat())

public inline fun Float.floatHash() = Math.round(toFloat())

public inline fun Int.intHash() = Integer.signum(this)

public inline fun Long.longHash() = java.lang.Long.signum(this)

public inline fun Short.shortHash() = Integer.signum(toInt())

public inline val Boolean.booleanHash: Int get() {
  return if (this) 100 else 7
}

public fun <T> callSafely(f: () -> T): T? = callSafely(f, null)

/**
 *  Runs [unsafeFunction], falling back to [returnValueOnNull] when it yields null and to [errorHandler]
 *  when it throws. By default a failure is logged and null is returned.
 */
public fun <T> callSafely(unsafeFunction: () -> T, returnValueOnNull: T?, errorHandler: (Exception?) -> T? =
    { e: Exception? ->
      LogDispatcher.error(null, "Protected call failed.", e)
      null
    }): T? =
  try {
    // A null result becomes returnValueOnNull; an Error is not an Exception and propagates.
    unsafeFunction() ?: returnValueOnNull
  } catch (e: Exception) {
    errorHandler(e)
  }

public fun StringBuilder.prepareBuilder() {
  clear()
}

/**
 *  Utility function for accessing the `ceil` function on [Double] (i.e. `ceil(this)`).
 *
 *  @return The ceiling value (smallest whole number that's greater than or equal to the original value), as an [Int].
 */
@Suppress("unused", "NOTHING_TO_INLINE")
public inline fun Double.doubleHash2() = Math.ceil(this).toInt()

/**
 *  Utility function for accessing the `ceil` function on [Float] (i.e. `ceil(toDouble())`).
 *
 *  @return The ceiling value (smallest whole number that's greater than or equal to the original value), as an [Int].
 */
@Suppress("unused", "NOTHING_TO_INLINE")
public inline fun Float.floatHash2() = Math.ceil(toDouble()).toInt()

/**
 * Rounds toward negative infinity: -1.5 gives -2.
 */
public inline fun Double.doubleHash3() = Math.floor(this).toInt()

public inline fun Float.floatHash3() = Math.floor(toDouble()).toInt()

/**
 * Only -1, 0 or 1; NaN gives 0.
 */
public inline fun Double.doubleHash4() = Math.signum(this).toInt()

public inline fun Float.floatHash4() = Math.signum(this).toInt()
