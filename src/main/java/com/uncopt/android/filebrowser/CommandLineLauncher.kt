/*
 * Opens the command-line dialog for a working directory by posting a START_FRAGMENT_DIALOG message
 * with a new CommandLineDialog to the FileBrowserInstance handler, which shows it later.
 */
package com.uncopt.android.filebrowser

import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.ui.dialog.CommandLineDialog

internal object CommandLineLauncher : (String) -> Unit {

    override operator fun invoke(value: String) {
        val pwd = value.toString()
        // The activity is read from FileBrowserInstance on every call.
        val activity = FileBrowserInstance.activity
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = CommandLineDialog(activity, pwd)
        FileBrowserInstance.handler.sendMessage(msg)
    }

}
