package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.failTask
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance

internal class RenameCompleteCallback(
        private val dialog: RenameDialog,
        internal val fileBrowser: FileBrowser,
        internal val stackId: Long
) : (Boolean) -> Unit {

    /**
     * リネーム後のコールバック
     * @param result リネームの成否
     */
    fun onResult(result: Boolean) {
        // Failure only adds a toast. The task is marked failed below in either case.
        if (!result) {
            // 失敗した場合はトーストで通知する
            FileBrowserInstance.withActivity(RenameFailureToast(this), dialog.stackId)
        }
        // Runs whether the rename succeeded or failed.
        failTask(fileBrowser, stackId, dialog.stackId)
    }

    override operator fun invoke(r: Boolean) = onResult(r)
}
