/*
 * Clears every item from the adapter by casting it to SearchItemAdapter, then passes the adapter
 * to notifyChange.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class ClearAdapterAction(private val adapter: ListAdapter) : () -> Unit {
    override fun invoke() {
        (adapter as SearchItemAdapter).items.clear()
        notifyChange(adapter)
    }
}
