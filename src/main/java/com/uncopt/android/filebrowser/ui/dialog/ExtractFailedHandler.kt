package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

class ExtractFailedHandler(private val dialog: ExtractDialog,
    private val browser: FileBrowser,
    private val result: Long) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The flag is ignored, and the task is marked failed for either value.
        failTask(browser, result, dialog.stackId)
    }
}
