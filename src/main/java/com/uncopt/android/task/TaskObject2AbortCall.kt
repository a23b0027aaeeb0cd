/*
 * Invokes the delegate's public no-argument abort by reflection, and throws if none exists.
 */
package com.uncopt.android.task

class TaskObject2AbortCall(
    private val outer: DelegatingTaskObject2
) : () -> Unit {

    private fun callAbort() =
        outer.delegate::class.java.getMethod("abort").invoke(outer.delegate)

    override fun invoke() {
        callAbort()
    }
}
