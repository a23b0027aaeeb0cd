/*
 * Calls the delegate's failure by reflection. Boolean::class.java is primitive boolean, so only
 * failure(boolean) matches, not failure(Boolean).
 */
package com.uncopt.android.task

class TaskObject2FailureCall(
    private val outer: DelegatingTaskObject2,
    private val canceled: Boolean
) : () -> Unit {

    private fun callFailure() =
        outer.delegate::class.java.getMethod("failure", Boolean::class.java).invoke(outer.delegate, canceled)

    override fun invoke() {
        callFailure()
    }
}
