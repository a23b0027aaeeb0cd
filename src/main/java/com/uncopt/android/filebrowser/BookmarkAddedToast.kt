/*
 * Shows a short toast saying a bookmark was added, filling the bookmark_added_format string with
 * the file name from the given value.
 */
package com.uncopt.android.filebrowser

internal class BookmarkAddedToast(private val browser: FileBrowser): (String?) -> Unit {

    override operator fun invoke(value: String?) {
        val msg = browser.getString(com.uncopt.android.filebrowser.StringRes.bookmark_added_format)
        val text = String.format(msg, com.uncopt.android.uri.UriUtils.getFileName(value))
        // The safe call skips show() when makeText returns null.
        android.widget.Toast.makeText(browser, text, android.widget.Toast.LENGTH_SHORT)?.show()
    }

}
