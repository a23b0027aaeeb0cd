/*
 * Puts an item's string form on the clipboard under the copy label, using the shared application
 * context, as a callback a dialog can run later.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.state.Clipboard

internal class CopyItemAction(val item: Item) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.copyToClipboard(
            FileBrowserInstance.context,
            item.toString(),
            Clipboard.copyLabel
        )
    }

}
