/*
 * Extracts an archive item into the given target through BrowserActions, passing the item's string
 * form and the stack's id, when invoked as a callback.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ExtractItemAction(
    val target: Any,
    val item: Item,
    val plugin: Plugin,
    val stack: Stack
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        BrowserActions.extractArchive(plugin, target, item.toString(), stack.id)
    }

}
