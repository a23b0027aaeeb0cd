/*
 * Removes the task with taskId from the browser, using the dialog's stackId, when invoked with
 * Unit after the permissions work ends.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask

internal class PermissionsDoneFunction(private val dialog: PermissionsDialog, private val browser: FileBrowser, private val taskId: Long): (Unit) -> Unit {
    fun apply(t: Unit) {
        removeTask(browser, taskId, dialog.stackId)
    }

    override fun invoke(t: Unit) {
        apply(t)
    }
}
