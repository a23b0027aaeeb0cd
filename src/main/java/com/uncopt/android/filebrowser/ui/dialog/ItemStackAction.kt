package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Deletes the Item object itself, whereas ItemPathStackAction deletes by the item's string URI.
 */
internal class ItemStackAction(
    val item: Item,
    val plugin: Plugin,
    val stack: Stack
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.deleteItem(plugin, item, stack.id)
    }

}
