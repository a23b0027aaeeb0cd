/*
 * Opens an item through FileItemMenu by its query-stripped URI on the stack's id. Items that
 * cannot be opened are ignored, and a null from stripQuery throws.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.uri.UriUtils

internal class OpenItemAction(
    val item: Item,
    val stack: Stack
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        if (item.canOpen()) {
            val uri = UriUtils.stripQuery(item.toString())!!
            FileItemMenu.openUri(uri, stack.id)
        }
    }

}
