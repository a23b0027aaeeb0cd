/*
 * Writes the fragment's browsing state into outState: URI, display mode, sort order, stack id, top
 * position and hidden-file flag. These are the keys that RestoreStateFunction copies back. Without
 * an adapter, display, sort and hidden flag fall back to list, alphabetical and false.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import com.uncopt.android.ViewFinder
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.sdk.mustShowHiddenFile
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.ui.CommonListAdapterView

class SaveStateRunnable(val fragment: FileListFragment, val uri: String, val outState: Bundle?) : () -> Unit {
    override fun invoke() = saveState()


    fun saveState() {
        outState?.putString("URI", uri)
        val plugin = fragment.adapter


        var displayAs = plugin?.displayAsByte() ?: Plugin.DISPLAY_AS_LIST
        val sortBy = plugin?.sortByByte() ?: Plugin.SORT_ALPHA
        // Unlike the values around it, this one has no fallback, so with no adapter it throws
        // after only the URI has been written.
        val stackId = plugin?.getStack()!!
        val showHidden = plugin?.mustShowHiddenFile() ?: false
        outState?.putByte("DISPLAY_AS", displayAs)
        outState?.putByte("SORT_BY", sortBy)
        outState?.putInt("STACK_ID", stackId)

        // The adapter view is looked up by id, and is null when the fragment has no view.
        var adapterView: CommonListAdapterView? = fragment.view?.let { ViewFinder.find(it, ViewIds.adapter_view) } as CommonListAdapterView?

        var position: Int = adapterView?.getCurrentTopPosition() ?: 0
        outState?.putInt("POSITION", position)
        outState?.putBoolean("SHOW_HIDDEN", showHidden)
    }
}
