/*
 * A deferred action that clears the adapter's fragment when items is null, and otherwise replaces
 * the adapter's list with items and notifies the change.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import com.uncopt.android.filebrowser.threading.clearFragment

internal class ApplyItemsFunction constructor(private val adapter: SdkItemAdapter, private val items: List<FastSortItem>?, private val application: Application) : () -> Unit {
    private fun applyItems() {
        if (items == null)
            clearFragment(application, adapter)
        else {
            // Clearing first leaves exactly items in the list, in their order.
            adapter.itemList.clear()
            adapter.itemList.addAll(items)
            notifyChange(adapter)
        }
    }
    override fun invoke() { applyItems() }
}
