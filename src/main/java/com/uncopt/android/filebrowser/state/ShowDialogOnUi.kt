package com.uncopt.android.filebrowser.state

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import java.util.concurrent.locks.ReentrantLock

/**
 * Use the ui thread to show a warning dialog.
 *
 * @property owner The [FileTransfer] that holds the lock and the warning dialog.
 * @property operation The operation text passed to the warning dialog.
 * @property adapter The adapter used to determine the stack on which the operation is active.
 * @property lock The lock held while the warning dialog is set.
 */
class ShowDialogOnUi(
  val owner: FileTransfer,
  val operation: String,
  val adapter: ListAdapter,
  val lock: ReentrantLock) : (FragmentActivity) -> Unit {

  override fun invoke(activity: FragmentActivity) = runOnActivity(activity)

  /**
   * Run the ui event.
   */
  fun runOnActivity(activity: FragmentActivity) {
    // The dialog task touches views, so it is posted to the UI thread; each call builds a new task
    // with this action as parent.
    activity.runOnUiThread { ShowOverwriteDialogTask(this, activity).showOverwriteDialog() }
  }
}
