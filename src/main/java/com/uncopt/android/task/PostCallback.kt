/*
 * When invoked, passes a stored, possibly null Runnable to the delegate's post method, which is
 * found by reflection.
 */
package com.uncopt.android.task

internal class PostCallback(private val owner: DelegatingTaskObject, private val task: Runnable?) : () -> Unit {
    fun postTask() {
        val method = owner.delegate.javaClass.getMethod("post", Runnable::class.java)
        method.invoke(owner.delegate, task)
    }

    override fun invoke() {
        postTask()
    }
}
