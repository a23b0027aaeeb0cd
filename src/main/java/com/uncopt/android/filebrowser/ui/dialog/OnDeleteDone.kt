/*
 * Completion listener for deletion that shows any failure message in the result, resets
 * ActionHelper with the dialog's items, then removes the task for its stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.state.ActionHelper
import java.util.HashMap

/**
 * イベントリスナー
 */
class OnDeleteDone(val dialog: DeleteDialog, val taskId: Long, val browser: FileBrowser) : (String?) -> Unit {

    override fun invoke(p1: String?) {
        FailureMessageParser.showFailureResult(p1, dialog.stackId)
        // Each dialog item becomes a key mapped to null; duplicate items collapse into one key.
        val map = HashMap<String?, String?>(dialog.items.size)
        for (items in dialog.items) {
            map.put(items, null)
        }
        ActionHelper.reset(map)
        browser.removeTask(taskId, dialog.stackId)
    }
}
