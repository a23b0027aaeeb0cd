package com.uncopt.android.filebrowser.state

import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.sdk.getStack

/**
 * @property stackId The id of the stack which created the question.
 * @property adapter The adapter which gives the stack.
 * @property context The activity context on which the execution will be performed.
 */
class ConfirmAction(
  private val stackId: Long,
  private val adapter: ListAdapter,
  private val context: Context) : (Unit) -> Unit {
  override fun invoke(confirmed: Unit) = onConfirmed(confirmed)


  /**
   * Remove the running task.
   */
  fun onConfirmed(confirmed: Unit) {
    // remove the task
    removeTask(context, stackId, getStack(adapter))
  }
}
