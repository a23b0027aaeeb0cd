/*
 * Completion listener for folder creation that resets ActionHelper and then removes the task with
 * taskId for the dialog's stack id, without reading the result string.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.state.ActionHelper

/**
 * イベントリスナー
 */
class OnCreateFolderDone(private val dialog: CreateFolderDialog, private val browser: FileBrowser, private val taskId: Long) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        ActionHelper.reset()
        browser.removeTask(taskId, dialog.stackId)
    }
}
