/*
 * Takes the target parent and posts a START_FRAGMENT_DIALOG message carrying a RenameDialog for
 * the item, working directory, adapter and plugin to the shared handler.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin

internal class RenameDialogLauncher(private val item: Any, private val pwd: String, private val adapter: android.widget.ListAdapter?, private val plugin: Plugin, private val stackId: Int) : (Any) -> Unit {

    override operator fun invoke(targetParent: Any) {
        val msg = android.os.Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = com.uncopt.android.filebrowser.ui.dialog.RenameDialog(plugin, adapter, pwd, item, targetParent, stackId)
        val bundle = android.os.Bundle()
        // The stack id is stored under STACKID in the message bundle as well as being passed to
        // the dialog.
        bundle.putInt("STACKID", stackId)
        msg.data = bundle
        FileBrowserInstance.handler.sendMessage(msg)
    }

}
