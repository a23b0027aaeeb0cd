package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Opens the permission dialogs for the Item object itself, as the selection bar does for its items.
 */
internal class SetItemPermissionsAction(
    val item: Item,
    val plugin: Plugin,
    val stack: Stack
) : () -> Unit {

    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.setItemPermissions(plugin, item, stack.id)
    }

}
