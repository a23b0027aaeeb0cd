/*
 * Wraps compressing a single item into an archive as a no-argument callback that a dialog can run
 * later, forwarding the plugin, the target and the stack's id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class ArchiveItemAction(
    val target: Any,
    val item: Item,
    val plugin: Plugin,
    val stack: Stack
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        // The item is passed as a one-element set of its string form.
        BrowserActions.compressToArchive(plugin, target, hashSetOf(item.toString()), stack.id)
    }

}
