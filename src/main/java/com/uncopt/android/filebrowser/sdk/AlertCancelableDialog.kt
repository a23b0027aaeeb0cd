package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.view.View
import com.uncopt.android.task.TaskExecutors2
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import java.util.concurrent.locks.ReentrantLock

/**
 * Displays a dialog with an associated task.  When the user clicks OK button on the dialog, the task, if there is one
 * associated with it, is scheduled on the executor returned by `TaskExecutors2.getOrFallback()`.
 * If the user dismisses the dialog, the task is cancelled if there is an associated Runnable `abortJob`.
 *
 * To use the class, 
 * <ol>
 *   <li>implement a subclass of this class</li>
 *   <li>implement getTask method and return a subclass of `TaskObject`</li>
 * </ol>
 */
abstract class AlertCancelableDialog(context: Context): AlertDialog(context) {

  internal val lock = ReentrantLock()

  /**
   * Abort handle for the most recently scheduled task; null when nothing is scheduled or it has
   * already run.
   */
  internal var abortJob: Runnable? = null

  override fun onOkClick(v: View?) {
      //  task will be started here
      val task = getTask()
      // A null task schedules nothing and leaves any earlier abort handle in place.
      if (task != null) {

          // Replaces any earlier handle, so only the latest task can be aborted from dismiss. It is
          // kept only when the dialog stays open after OK, so the dismiss that follows OK does not
          // abort the task it just started.
          abortJob = TaskExecutors2.getOrFallback().schedule(
              TaskRunFunction(task),
              PreTaskCall(task),
              TaskPostFunction(task),
              SuccessNotifier(task),
              FailureNotifier(task),
              AbortTask((this), task)).takeUnless { dismissOnOkClick(v) }
      }
  }

  /**
   * Returns the task associated with this dialog.
   */
  abstract protected fun getTask(): TaskObject?


  /**
   * Runs the abort job of the scheduled task, if any, before dismissing the dialog.
   */
  override fun dismiss() {
      if (abortJob != null) {
          abortJob!!.run()
          // Cleared so a repeated dismiss never runs the same abort job twice.
          abortJob = null
      }

      super.dismiss()
  }

  val abortableJob: Runnable?
      /* Getter for abortable job */
      get() {
          lock.lock()
          try {
              return this.abortJob
          } finally {
              lock.unlock()
          }
      }
}
