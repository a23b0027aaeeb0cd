/*
 * Wraps a deferred reflective call to a public addItem(Object) method on invokeAddItem, passing
 * item.
 */
package com.uncopt.android.filebrowser.sdk

internal class AddItemFunction(private val invokeAddItem: Any, private val item: Any) : () -> Unit {
    private fun addItem() {
        invokeAddItem.javaClass.getMethod("addItem", Any::class.java).invoke(invokeAddItem, item)
    }
    override fun invoke() { addItem() }
}
