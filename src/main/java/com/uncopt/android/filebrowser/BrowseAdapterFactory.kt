/*
 * Builds a browse adapter on demand. The plugin resolves uri on stackId to an item, then browses
 * it with the given display and sort modes and no existing adapter.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

class BrowseAdapterFactory(val sortBy: Byte, val stackId: Int, val plugin: Plugin, val uri: String, val displayAs: Byte) : () -> ListAdapter {
    override fun invoke() = createBrowseAdapter()


    fun createBrowseAdapter(): ListAdapter {
        val pluginObj = plugin.getItem(uri, stackId, false)
        val adapter = plugin.browse(pluginObj, displayAs, sortBy, stackId, null as ListAdapter?)
        return adapter
    }
}
