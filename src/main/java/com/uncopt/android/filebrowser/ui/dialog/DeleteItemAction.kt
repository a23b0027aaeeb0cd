/*
 * Deletes an item by its string form through BrowserActions, using the given plugin and the
 * stack's id, when invoked as a callback.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class DeleteItemAction(
    val item: Item,
    val plugin: Plugin,
    val stack: Stack
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.deleteUri(plugin, item.toString(), stack.id)
    }

}
