/*
 * Runs the string callback and returns the stored value, ignoring the second argument; only the
 * constructor parameter order differs from StringCallbackThenValue.
 */
package com.uncopt.process

internal class StringCallbackValueFirst(
    private val callback: (String) -> Any?,
    private val value: Any?,
) : (String, Any?) -> Any? {
    fun applyCallback(s: String, n: Any?): Any? {
        callback(s)
        return value
    }

    override fun invoke(s: String, n: Any?): Any? = applyCallback(s, n)
}
