package com.uncopt.android.filebrowser.state

import android.content.Context
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.failTask

/**
 * Defines what has to happen after an answer was given.
 *
 * @property stackId The id of the stack on which the event was created.
 * @property adapter The adapter which gives the stack.
 * @property context The activity context on which the execution will be performed.
 */
class AnswerAction(
  private val stackId: Long,
  private val adapter: ListAdapter,
  private val context: Context) : (Boolean) -> Unit {
  override fun invoke(answer: Boolean) = onAnswered(answer)


  /**
   * Marks the task failed.
   *
   * @param answer The given answer; not used here.
   */
  fun onAnswered(answer: Boolean) {
    // The task is marked failed whatever the answer is, using the asking stack's id and the stack
    // taken from the adapter.
    failTask(context, stackId, getStack(adapter))
  }
}
