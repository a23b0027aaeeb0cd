/*
 * Folds an iterable with each element's zero-based position, and gives null iterators or arrays an
 * EmptyIterator fallback.
 */
package com.uncopt

public inline fun <T, R> Iterable<T>.foldIndexed(initial: R, operation: (acc: R, index: Int,
    element: T) -> R): R {
  var accumulator: R = initial
  var index: Int = 0
  for (e in this) {
    // Captured before incrementing, so the first element sees index 0.
    val currentIndex = index
    index += 1
    accumulator = operation(accumulator, currentIndex, e)
  }
  return accumulator
}

public fun <T> Iterator<T>?.orEmptyIterator(): Iterator<T> = this ?: EmptyIterator()

public fun <T> Array<T>?.arrayIterator(): Iterator<T> = this?.iterator() ?: EmptyIterator()
