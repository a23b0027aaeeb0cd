/*
 * Holds a name dialog and a chosen name; when invoked, it passes itself inside
 * AlreadyExistsFunction to withActivity for the dialog's stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowserInstance

internal class NameDialogAction(
    val dialog: AbstractNameDialog,
    val name: String
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        FileBrowserInstance.withActivity(
            AlreadyExistsFunction(this), dialog.stackId, false
        )
    }

}
