/*
 * Shows the details dialog for an item on the stack's id when invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack

internal class ShowDetailsAction(
    val item: Item,
    val stack: Stack
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        // The item must be a FileInfo; any other Item makes this cast throw ClassCastException.
        BrowserActions.showDetailsDialog(item as FileInfo, stack.id)
    }

}
