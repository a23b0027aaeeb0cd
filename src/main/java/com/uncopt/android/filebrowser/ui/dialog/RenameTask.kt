/*
 * Performs a rename through the dialog's plugin and returns the string produced by running the
 * resulting task.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskObject

internal class RenameTask(private val dialog: RenameDialog, private val newName: String) : () -> String? {

    fun executeRename(): String? {
        val r = dialog.plugin.rename(newName, dialog.filename)
        // A plugin result that is not already a TaskObject is wrapped in a DelegatingTaskObject. A
        // null result throws here because of the non-null assertion.
        val task = if (r is TaskObject) r else DelegatingTaskObject(r!!)
        return task.run()
    }

    override operator fun invoke(): String? {
        return executeRename()
    }
}
