/*
 * Calls the delegate's post by reflection, passing the stored abort, which may be null. The
 * parameter type must be exactly Runnable.
 */
package com.uncopt.android.task

class TaskObject2PostCall(
    private val outer: DelegatingTaskObject2,
    private val abort: Runnable?
) : () -> Unit {

    private fun callPost() =
        outer.delegate::class.java.getMethod("post", Runnable::class.java).invoke(outer.delegate, abort)

    override fun invoke() {
        callPost()
    }
}
