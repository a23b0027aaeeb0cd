package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

internal class PermissionsFailedFunction(private val dialog: PermissionsDialog, private val browser: FileBrowser, private val taskId: Long): (Boolean) -> Unit {
    fun apply(checked: Boolean) {
        // Passes the task id and the stack id; dialog.stackId is read on each call, not captured.
        failTask(browser, taskId, dialog.stackId)
    }

    override fun invoke(checked: Boolean) {
        apply(checked)
    }
}
