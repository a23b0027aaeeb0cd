package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem

/**
 * Callback that removes the bookmark, by its string form, when invoked.
 */
internal class BookmarkRemoveAction(val bookmark: BookmarkItem) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.removeBookmark(bookmark.toString())
    }

}
