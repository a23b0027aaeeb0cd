/*
 * Action that aborts the wrapped task each time it is invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class CancelFolderTaskAction(private val task: TaskObject) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
