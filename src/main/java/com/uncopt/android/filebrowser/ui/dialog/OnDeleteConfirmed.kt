package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

/**
 * イベントリスナー
 */
class OnDeleteConfirmed(private val dialog: DeleteDialog, private val stackId: Long, private val browser: FileBrowser) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // The confirmation flag is ignored; the task is always marked failed, with stackId passed as its
        // time.
        browser.failTask(time = stackId, stackId = dialog.stackId)
    }
}
