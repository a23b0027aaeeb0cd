/*
 * When invoked, passes a stored message to the owner's delegate's success(String) method, which is
 * found by reflection.
 */
package com.uncopt.android.task

internal class SuccessCallback(private val owner: DelegatingTaskObject,
                               private val message: String) : () -> Unit {
    fun notifySuccess() {
        val method = owner.delegate.javaClass.getMethod("success", String::class.java)
        method.invoke(owner.delegate, message)
    }

    override fun invoke() {
        notifySuccess()
    }
}
