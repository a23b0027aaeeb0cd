package com.uncopt.android.filebrowser.state

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.OverwriteWarningDialog

/**
 * @property parent The parent UI action, mostly for getting the warning dialog and lock.
 * @property activity The Activity on which the event will be published.
 */
class ShowOverwriteDialogTask(
  private val parent: ShowDialogOnUi,
  private val activity: FragmentActivity) {

  fun showOverwriteDialog() {
    val lock = parent.lock
    // The warning dialog is assigned under the action's lock so other holders of that lock see it
    // set.
    lock.lock()
    try {
      parent.owner.warningDialog = OverwriteWarningDialog(activity, parent.operation, parent.owner.lock)
    } finally {
      lock.unlock()
    }
    val msg = Message()
    msg.what = What.START_FRAGMENT_DIALOG.value
    msg.obj = parent.owner.warningDialog
    val bundle = Bundle()
    // The handler reads the stack id under the "STACKID" key to start the dialog on the adapter's
    // stack.
    bundle.putInt("STACKID", getStack(parent.adapter))

    msg.data = bundle
    FileBrowserInstance.handler.sendMessage(msg)
  }
}
