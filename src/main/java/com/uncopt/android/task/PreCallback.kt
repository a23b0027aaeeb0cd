/*
 * When invoked, calls the owner's delegate's no-argument pre method, which is looked up by
 * reflection each time.
 */
package com.uncopt.android.task

internal class PreCallback(private val owner: DelegatingTaskObject) : () -> Unit {
    fun notifyPre() {
        val method = owner.delegate.javaClass.getMethod("pre")
        method.invoke(owner.delegate)
    }

    override fun invoke() {
        notifyPre()
    }
}
