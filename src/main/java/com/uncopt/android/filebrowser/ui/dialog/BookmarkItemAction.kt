package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item

/**
 * Callback that bookmarks the item, with no plugin or stack involved.
 */
internal class BookmarkItemAction(val item: Item) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.addBookmark(item)
    }

}
