/*
 * Shows a short toast saying a bookmark was removed, formatting bookmark_removed_format with the
 * file name taken from the given value.
 */
package com.uncopt.android.filebrowser

internal class BookmarkRemovedToast(private val browser: FileBrowser): (String?) -> Unit {

    override operator fun invoke(value: String?) {
        val info = browser.getString(com.uncopt.android.filebrowser.StringRes.bookmark_removed_format)
        val message = String.format(info, com.uncopt.android.uri.UriUtils.getFileName(value))
        // Nothing is shown if makeText returns null.
        android.widget.Toast.makeText(browser, message, android.widget.Toast.LENGTH_SHORT)?.show()
    }

}
