/*
 * Adapts a no-argument callback to a two-argument function, discarding both arguments and the
 * callback's result.
 */
package com.uncopt.process

internal class PairIgnoringCallback(
    private val callback: () -> Any?,
) : (Any?, Any?) -> Unit {
    fun apply(n1: Any?, n2: Any?) {
        callback()
    }

    override fun invoke(n1: Any?, n2: Any?) {
        apply(n1, n2)
    }
}
