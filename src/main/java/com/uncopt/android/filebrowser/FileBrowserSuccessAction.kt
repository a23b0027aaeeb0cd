/*
 * Reports a non-null result to the task's success handler, then removes the task from the
 * browser's stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class FileBrowserSuccessAction(private val stackId: Int, private val taskId: Long, private val task: TaskObject, private val browser: FileBrowser) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // A null result throws NullPointerException here, so removeTask is never reached for it.
        task.success(result!!)
        removeTask(browser, taskId, stackId)
    }
}
