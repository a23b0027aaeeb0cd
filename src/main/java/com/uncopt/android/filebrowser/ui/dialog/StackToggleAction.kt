package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

internal class StackToggleAction(
    private val dialog: SimplePermissionDialog,
    private val stackId: Long,
    private val browser: FileBrowser
) : (Boolean) -> Unit {
    fun onToggled(toggled: Boolean) {
        // Marks the task failed with the constructor stackId and the dialog's stackId as read on each
        // toggle.
        failTask(browser, stackId, dialog.stackId)
    }

    override fun invoke(toggled: Boolean) {
        onToggled(toggled)
    }
}
