/*
 * Passes result to the delegate's success by reflection. getMethod matches exact types, so the
 * parameter must be declared Object, not a narrower type.
 */
package com.uncopt.android.task

class TaskObject2SuccessCall(
    private val outer: DelegatingTaskObject2,
    private val result: Any
) : () -> Unit {

    private fun callSuccess() =
        outer.delegate::class.java.getMethod("success", Any::class.java).invoke(outer.delegate, result)

    override fun invoke() {
        callSuccess()
    }
}
