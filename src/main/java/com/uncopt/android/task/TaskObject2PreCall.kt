/*
 * Invokes the delegate's public no-argument pre by reflection; getMethod throws if it is missing.
 */
package com.uncopt.android.task

class TaskObject2PreCall(
    private val outer: DelegatingTaskObject2
) : () -> Unit {

    private fun callPre() =
        outer.delegate::class.java.getMethod("pre").invoke(outer.delegate)

    override fun invoke() {
        callPre()
    }
}
