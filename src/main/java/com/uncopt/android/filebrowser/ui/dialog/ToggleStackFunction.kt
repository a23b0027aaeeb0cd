package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

internal class ToggleStackFunction(private val dialog: PermissionsDialog, private val browser: FileBrowser, private val stackId: Long): (Boolean) -> Unit {
    fun apply(checked: Boolean) {
        // Passes both stack ids; dialog.stackId is read on each call, not captured.
        failTask(browser, stackId, dialog.stackId)
    }

    override fun invoke(checked: Boolean) {
        apply(checked)
    }
}
