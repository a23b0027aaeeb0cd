package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class FileBrowserFailureAction(private val mode: Int, private val fileId: Long, private val task: TaskObject, private val browser: FileBrowser) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Failure is reported first, then failTask runs for the same file and mode.
        task.failure(result)
        failTask(browser, fileId, mode)
    }
}
