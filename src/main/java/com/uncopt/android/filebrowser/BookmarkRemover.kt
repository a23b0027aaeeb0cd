/*
 * Removes the given string from the string set stored under the bookmarks_key preference in the
 * default shared preferences, then returns that string.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.removeFromStringSet

internal class BookmarkRemover(private val browser: FileBrowser, private val item: String): () -> String {

    override operator fun invoke(): String {
        val sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(browser)
        val bookmarkKey = browser.getString(com.uncopt.android.filebrowser.StringRes.bookmarks_key)
        val sharedPreferencesEditor = sharedPreferences.edit()
        // When edit() gives null, nothing is removed and apply is skipped, but item is still
        // returned.
        if (sharedPreferencesEditor != null) removeFromStringSet(sharedPreferencesEditor, sharedPreferences, bookmarkKey, item)
        // apply() commits in memory at once and writes to disk asynchronously.
        sharedPreferencesEditor?.apply()
        return item
    }

}
