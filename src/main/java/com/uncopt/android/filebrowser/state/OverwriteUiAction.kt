/*
 * Supplies a callback, usable as a (FragmentActivity) -> Unit, that shows the overwrite dialog for
 * a FileTransfer. On the UI thread it creates the dialog under warningLock and stores it on the
 * transfer. It then posts the dialog to the main handler as a START_FRAGMENT_DIALOG message
 * carrying the list's stack id.
 */
package com.uncopt.android.filebrowser.state

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OverwriteUiAction (private val fileTransfer : FileTransfer,
                         private val transferLabel : String,
                         private val listAdapter : ListAdapter,
                         private val warningLock : ReentrantLock) : (FragmentActivity) -> Unit {
    /**
     * Lets callers use the object directly as a function by delegating to runOnActivity.
     */
    override operator fun invoke(activity: FragmentActivity) {
        runOnActivity(activity)
    }

    // Builds the overwrite dialog on the UI thread and asks the main handler to show it
    public fun runOnActivity(activity: FragmentActivity) {
        activity.runOnUiThread({
            warningLock.withLock {
                // The dialog receives fileTransfer.lock and is kept in the transfer's
                // overwriteDialog field, which the message below then reads.
                fileTransfer.overwriteDialog = OverwriteDialog(activity, transferLabel, fileTransfer.lock)
            }
            val uiMessage = Message()
            uiMessage.what = What.START_FRAGMENT_DIALOG.value
            uiMessage.obj = fileTransfer.overwriteDialog
            val args = Bundle()
            // The stack id of listAdapter travels in the message data under the key STACKID.
            args.putInt("STACKID", getStack(listAdapter))
            uiMessage.data = args
            FileBrowserInstance.handler.sendMessage(uiMessage);
        })
    }
}
