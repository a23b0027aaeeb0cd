/*
 * Passes a failure to the task, with a flag telling whether it came from an abort.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

class FailureNotifier(private val task: TaskObject) : (Boolean) -> Unit {
    override fun invoke(wasAborted: Boolean) = notifyFailure(wasAborted)

    fun notifyFailure(wasAborted: Boolean)
    {
        task.failure(wasAborted)
    }
}
