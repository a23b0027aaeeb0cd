package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

class ArchiveConfirmCallback(
        private val dialog: CreateArchiveDialog,
        private val time: Long,
        private val browser: FileBrowser
) : (Boolean) -> Unit {
    /**
     * The task is marked failed whatever ok is, keyed by time and stackId.
     */
    private fun onConfirmed(ok: Boolean) {
        browser.failTask(time, dialog.stackId)
    }

    override fun invoke(ok: Boolean) {
        onConfirmed(ok)
    }
}
