/*
 * Completion callback for an extraction: for any process result, null included, it refreshes the
 * session state and then removes the task from the dialog's stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.state.ActionHelper
import com.uncopt.process.ProcessResult

class ExtractDoneHandler(private val dialog: ExtractDialog,
        private val browser: FileBrowser,
        private val result: Long) : (ProcessResult?) -> Unit {
    override fun invoke(it: ProcessResult?) {
        ActionHelper.SessionState.refresh()
        removeTask(browser, result, dialog.stackId)
    }
}
