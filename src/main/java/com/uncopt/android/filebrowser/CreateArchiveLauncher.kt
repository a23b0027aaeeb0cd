/*
 * Takes an archive name and posts a START_FRAGMENT_DIALOG message carrying a CreateArchiveDialog
 * for the plugin, target and items to the shared handler.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.CreateArchiveDialog

internal class CreateArchiveLauncher(private val plugin: Plugin, private val items: Set<*>, private val stackId: Int, private val target: Any) : (String) -> Unit {

    override operator fun invoke(name: String) {

        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = CreateArchiveDialog(plugin, name, target, items, stackId)
        // The stack id also travels in the bundle under STACKID, the same key RenameDialogLauncher
        // uses, besides being passed to the dialog.
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        msg.data = bundle
        FileBrowserInstance.handler.sendMessage(msg)
    }


}
