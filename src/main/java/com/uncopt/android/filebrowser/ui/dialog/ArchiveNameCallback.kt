/*
 * Serves as the name callback for the archive dialog: for any name, null included, it sets the
 * ActionHelper session and then removes the task keyed by time and stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.state.ActionHelper

class ArchiveNameCallback(
        private val dialog: CreateArchiveDialog,
        private val time: Long,
        private val browser: FileBrowser
) : (String?) -> Unit {

    private fun onNameConfirmed(name: String?) {
        ActionHelper.setSession()
        browser.removeTask(time, dialog.stackId)
    }

    override fun invoke(name: String?) {
        onNameConfirmed(name)
    }
}
