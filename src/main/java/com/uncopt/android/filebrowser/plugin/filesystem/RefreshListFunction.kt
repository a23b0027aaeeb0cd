/*
 * Replaces the target list's items with the source items, then notifies the adapter so views
 * redraw.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.notifyChange

internal class RefreshListFunction(private val target: MutableList<FastSortItem>, private val source: List<FastSortItem>, private val adapter: ListAdapter) : () -> Unit {
    fun refreshList() {
        // If target and source are the same list, clearing first leaves it empty.
        target.clear()
        target.addAll(source)
        adapter.notifyChange()
    }

    override fun invoke() = refreshList()
}
