package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.failTask
import com.uncopt.callSafely

/**
 * イベントリスナー
 */
class OnCreateFolderFailed(private val dialog: CreateFolderDialog, private val browser: FileBrowser, private val taskId: Long) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callSafely {
            // A false result shows the failure toast first. The task is marked failed either way, with
            // taskId passed as its time.
            if (!p1) {
                FileBrowserInstance.withActivity({
                    Toast.makeText(it, browser.getString(StringRes.new_folder_failed), Toast.LENGTH_SHORT)?.show()
                }, dialog.stackId)
            }
            browser.failTask(stackId = dialog.stackId, time = taskId)
        }
    }
}
