/*
 * Adapts a TaskObject to a no-argument function that aborts the task when invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class CreateFileCancelAction(private val task: TaskObject) : () -> Unit {

    private fun abortTask() {
        task.abort()
    }

    override fun invoke() {
        abortTask()
    }
}
