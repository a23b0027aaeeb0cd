/*
 * Maps a URI string to a list adapter by looking up the plugin for that URI, fetching its item,
 * and browsing it with the owner stack's display mode, sort order and id.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.PluginManager

internal class PluginBrowseFunction(private val owner: BrowseResultHandler) : Function1<String, ListAdapter> {
    override fun invoke(p1: String): ListAdapter {
        val plugin = PluginManager.getPluginForUri(p1)
        // The !! throws a NullPointerException when no plugin matches the URI.
        return plugin!!.browse(
            plugin.getItem(p1, owner.stack.id, false),
            owner.stack.displayAs,
            owner.stack.sortBy,
            owner.stack.id, null
        )
    }
}
