/*
 * Wraps a no-argument lambda so it can be passed as a function object.
 */
package com.uncopt.android.task

internal class InvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
