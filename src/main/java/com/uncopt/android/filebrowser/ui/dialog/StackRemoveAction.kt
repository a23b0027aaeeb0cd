package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.failTask

class StackRemoveAction(val owner: BookmarkRenameDialog, val bookmarkId: Long, val fileBrowser: FileBrowser) : (Boolean) -> Unit  {
    override fun invoke(it: Boolean) {
        removeStack(it)
    }

    /**
     * The Boolean argument is ignored, and the task is always marked failed.
     */
    fun removeStack(it: Boolean) {
        fileBrowser.failTask(bookmarkId, owner.stackId)
    }
}
