/*
 * Handles the outcome of a rename. A non-null new name re-applies an alphabetical sort on the
 * dialog's adapter, is saved under the given key in session state, and the state is refreshed.
 * After that, the task is removed from the browser stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setSortByByte
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.state.ActionHelper.SessionState

/**
 * リネーム後のコールバック
 */
internal class RenameResultHandler(
        private val dialog: RenameDialog,
        private val fileBrowser: FileBrowser,
        private val key: String,
        private val stackId: Long
) : (String?) -> Unit {

    fun onNameChanged(result: String?) {
        if (result != null) {
            // When the adapter is null, the sort step is skipped but the name is still saved.
            if (dialog.adapter != null) {
                // 名前順ソートの場合は同じソートを再設定する
                val sortByByte = dialog.adapter.sortByByte()
                if (sortByByte == Plugin.SORT_ALPHA || sortByByte == Plugin.SORT_ALPHA_REV) {
                    dialog.adapter.setSortByByte(sortByByte)
                }
            }
            // 保存
            SessionState.saveValues(hashMapOf(key to result))
            SessionState.refresh()
        }
        // This runs even when the result is null, so the task is removed whether or not a name was
        // saved.
        removeTask(fileBrowser, stackId, dialog.stackId)
    }

    override operator fun invoke(r: String?) = onNameChanged(r)
}
