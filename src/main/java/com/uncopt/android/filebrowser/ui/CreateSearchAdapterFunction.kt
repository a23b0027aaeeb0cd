/*
 * Builds the adapter for a search result pushed onto a stack by having the plugin create it from
 * the action bar's current adapter and the search query.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class CreateSearchAdapterFunction(
    private val parent : SearchAction,
    private val query : String,
    private val plugin : Plugin,
    private val stack: Stack,
    private val stackId : Int
) :
    (String) -> ListAdapter {

    /**
     * The input string is ignored; the query given at construction is used instead.
     */
    private fun createSearchAdapter(@Suppress("UNUSED_PARAMETER") input: String): ListAdapter {
        // List and grid layouts switch to their search variants
        val displayAs = when(stack.displayAs) {
            Plugin.DISPLAY_AS_LIST -> Plugin.DISPLAY_AS_SEARCH_LIST
            Plugin.DISPLAY_AS_GRID -> Plugin.DISPLAY_AS_SEARCH_GRID
            else -> stack.displayAs
        }
        // Assumes the parent's action bar is an OverflowActionBar; the cast throws otherwise.
        return plugin.createSearchAdapter(
            (parent.actionBar as OverflowActionBar).adapter,
            query,
            stackId,
            displayAs,
            stack.sortBy
        )
    }

    override fun invoke(p1: String) = createSearchAdapter(p1)

}
