package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class FileBrowserFailureAction(private val stackId: Int, private val taskId: Long, private val task: TaskObject, private val browser: FileBrowser) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Failure is reported first, then failTask runs for the same task and stack.
        task.failure(result)
        failTask(browser, taskId, stackId)
    }
}
