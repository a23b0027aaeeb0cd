/*
 * Renames a bookmark kept in a string set in the default shared preferences. The entry for the
 * dialog's item is removed and replaced by that URI with its query run through stripQuery and a
 * bookmark parameter holding the new filename.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.preference.PreferenceManager
import com.uncopt.android.addToStringSet
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.removeFromStringSet
import com.uncopt.android.uri.UriUtils

class BookmarkSaveTask(val owner: BookmarkRenameDialog, val fileBrowser: FileBrowser) : () -> Unit  {
    override fun invoke() {
        saveBookmark()
    }

    fun saveBookmark() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(fileBrowser)!!
        val bookmarkKey = fileBrowser.getString(StringRes.bookmarks_key)!!
        val oldBookmark = owner.item.toString()
        // A null from stripQuery throws here, before any preference is changed.
        val bookmark = UriUtils.stripQuery(oldBookmark)!!
        val newBookmark = UriUtils.appendQueryParam(bookmark, "bookmark", owner.filename)
        // The same editor is reused: the old entry is removed first, then the renamed one is added
        val editor = preferences.edit()
        editor?.let { removeFromStringSet(it, preferences, bookmarkKey, oldBookmark) }
        editor?.apply()
        editor?.let { addToStringSet(it, preferences, bookmarkKey, newBookmark) }
        editor?.apply()
    }
}
