/*
 * Saves an item as a bookmark by adding its URI string, tagged with its file name, to the string
 * set under bookmarks_key in the default shared preferences.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.addToStringSet

internal class BookmarkSaver(private val browser: FileBrowser, private val item: Item): () -> String {

    override operator fun invoke(): String {
        val sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(browser)
        val bookmarkString = browser.getString(com.uncopt.android.filebrowser.StringRes.bookmarks_key)
        val itemValue = item.toString()
        // The stored entry is the item string plus a bookmark query parameter whose value is
        // UriUtils.getFileName of that same string.
        val bookmark = UriUtils.appendQueryParam(itemValue, "bookmark", UriUtils.getFileName(itemValue))
        val sharedPreferencesEditor = sharedPreferences.edit()
        if (sharedPreferencesEditor != null) addToStringSet(sharedPreferencesEditor, sharedPreferences, bookmarkString, bookmark)
        sharedPreferencesEditor?.apply()
        // Returns the decorated string that was added to the set, not item.toString().
        return bookmark
    }

}
