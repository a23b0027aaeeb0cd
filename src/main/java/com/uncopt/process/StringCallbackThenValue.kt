/*
 * Runs the string callback, ignores the second argument and the callback's result, and returns the
 * value fixed at construction.
 */
package com.uncopt.process

internal class StringCallbackThenValue(
    private val value: Any?,
    private val callback: (String) -> Any?,
) : (String, Any?) -> Any? {
    fun applyCallback(s: String, n: Any?): Any? {
        callback(s)
        return value
    }

    override fun invoke(s: String, n: Any?): Any? = applyCallback(s, n)
}
