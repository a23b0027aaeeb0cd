/*
 * Counterpart of TaskObject2AbortCall for DelegatingTaskObject: invokes the delegate's public
 * no-argument abort by reflection.
 */
package com.uncopt.android.task

class TaskObjectAbortCall(
    private val outer: DelegatingTaskObject
) : () -> Unit {

    private fun callAbort() =
        outer.delegate::class.java.getMethod("abort").invoke(outer.delegate)

    override fun invoke() {
        callAbort()
    }
}
