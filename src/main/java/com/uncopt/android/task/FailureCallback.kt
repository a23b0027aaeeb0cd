/*
 * Wraps a failed flag as a no-argument function that reports it to the owner's delegate.
 */
package com.uncopt.android.task

internal class FailureCallback(private val owner: DelegatingTaskObject,
                               private val failed: Boolean) : () -> Unit {
    fun notifyFailure() {
        // The failure method is looked up reflectively by name and primitive boolean parameter on
        // every call.
        val method = owner.delegate.javaClass.getMethod("failure", java.lang.Boolean.TYPE)
        method.invoke(owner.delegate, failed)
    }

    override fun invoke() {
        notifyFailure()
    }
}
