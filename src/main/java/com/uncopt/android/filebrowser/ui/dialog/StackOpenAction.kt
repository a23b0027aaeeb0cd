/*
 * Confirmation callback that removes a task from the browser, passing its own stackId and the
 * dialog's stackId as read at call time.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask

internal class StackOpenAction(
    private val dialog: SimplePermissionDialog,
    private val stackId: Long,
    private val browser: FileBrowser
) : (Unit) -> Unit {
    fun onConfirmed(confirmed: Unit) {
        removeTask(browser, stackId, dialog.stackId)
    }

    override fun invoke(confirmed: Unit) {
        onConfirmed(confirmed)
    }
}
