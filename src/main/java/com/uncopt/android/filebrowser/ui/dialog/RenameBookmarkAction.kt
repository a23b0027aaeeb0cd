/*
 * Renames a bookmark through BrowserActions when invoked, passing the bookmark, its plugin and its
 * index in that order, with the index unchecked here.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.sdk.Plugin

internal class RenameBookmarkAction(
    val index: Int,
    val plugin: Plugin,
    val bookmark: BookmarkItem
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.renameBookmark(bookmark, plugin, index)
    }

}
