/*
 * Builds the list adapter for one browse step by having the plugin for the task's label browse
 * that item.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.stack.Stack

internal class BrowseListFunction(private val outter : BrowseTask, private val stack : Stack) : (String)->ListAdapter {

    /**
     * The path argument is ignored; the label held by the BrowseTask decides what is browsed.
     */
    private fun  browseList(@Suppress("UNUSED_PARAMETER") path : String) : ListAdapter {
        val plugin = (PluginManager.getPluginForUri(outter.label))!!
        val item = plugin.getItem(outter.label, stack.id, false)
        return plugin.browse(item, stack.displayAs, stack.sortBy, stack.id, outter.adapter)
    }

    override fun invoke(path: String) = browseList(path)
}
