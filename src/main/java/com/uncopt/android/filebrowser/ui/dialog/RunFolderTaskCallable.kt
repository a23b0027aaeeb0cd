/*
 * Runs the wrapped task when invoked and returns its string result, which may be null.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class RunFolderTaskCallable(private val task: TaskObject) : () -> String? {
    override fun invoke(): String? {
        return task.run()
    }
}
