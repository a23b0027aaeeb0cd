/*
 * Empties the search adapter's items and tells the list they changed, as a no-argument callback.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.notifyChange

/**
 * 清空搜索结果
 */
internal class ClearSearchResultsAction(private val adapter: ListAdapter):()->Unit{
    override fun invoke() {
        (adapter as SearchItemAdapter).items.clear()
        adapter.notifyChange()
    }
}
