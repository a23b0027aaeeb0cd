/*
 * Builds a search adapter on demand by passing the stored adapter (possibly null), uri, stack id,
 * display mode and sort order to the plugin.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

class SearchAdapterFactory(val displayAs: Byte, val sortBy: Byte, val stackId: Int, val plugin: Plugin, val uri: String, val adapter: ListAdapter?) : () -> ListAdapter {
    override fun invoke() = createSearchAdapter()


    fun createSearchAdapter(): ListAdapter {
        return plugin.createSearchAdapter(adapter, uri, stackId, displayAs, sortBy)
    }
}
