/*
 * Adapts a TaskObject to a function that returns the nullable string from the task's run call.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class ArchiveRunAction(private val task: TaskObject) : () -> String? {

    private fun runTask(): String? {
        return task.run()
    }

    override fun invoke(): String? {
        return runTask()
    }
}
