/*
 * Adapts a TaskObject to a no-argument function that aborts the task when invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class ArchiveCancelAction(private val task: TaskObject) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
