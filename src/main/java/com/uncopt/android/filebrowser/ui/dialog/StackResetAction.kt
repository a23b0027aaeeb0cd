/*
 * Ignores its Unit argument, resets ActionHelper's session state, then removes the fileBrowser
 * task keyed by bookmarkId and the dialog's stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.state.ActionHelper

class StackResetAction(val owner: BookmarkRenameDialog, val bookmarkId: Long, val fileBrowser: FileBrowser) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        resetStack(it)
    }

    fun resetStack(it: Unit) {
        ActionHelper.SessionState.reset(null)
        fileBrowser.removeTask(bookmarkId, owner.stackId)
    }
}
