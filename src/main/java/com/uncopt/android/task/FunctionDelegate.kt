/*
 * Wraps a no-argument action and runs it each time it is invoked.
 */
package com.uncopt.android.task

internal class FunctionDelegate(private val action: () -> Unit)  : () -> Unit {
    override fun invoke() = action()
}
