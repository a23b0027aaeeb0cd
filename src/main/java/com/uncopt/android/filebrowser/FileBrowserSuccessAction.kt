package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class FileBrowserSuccessAction(private val mode: Int, private val fileId: Long, private val task: TaskObject, private val browser: FileBrowser) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // Success is reported before removal; a null result throws and skips removeTask.
        task.success(result!!)
        removeTask(browser, fileId, mode)
    }
}
