/*
 * Adapts a TaskObject to a function that runs it and returns its nullable string result.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class CreateFileRunAction(private val task: TaskObject) : () -> String? {
    private fun runTask(): String? {
        return task.run()
    }

    override fun invoke(): String? {
        return runTask()
    }
}
