package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

/**
 * イベントリスナー
 */
class OnDeleteFailed(private val dialog: DeleteDialog, private val taskId: Long, private val browser: FileBrowser) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // The flag is ignored; the task is always marked failed, with taskId passed as its time.
        browser.failTask(time = taskId, stackId = dialog.stackId)
    }
}
