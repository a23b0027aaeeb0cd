/*
 * Boolean callback that asks the dialog whether the stored name already exists, passing the
 * dialog's current filename with a trailing slash.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class FileExistsCheck(private val dialog: AbstractNameDialog, private val name: String) : () -> Boolean {

    fun isNameTaken(): Boolean {
        return dialog.fileAlreadyExists(name, dialog.filename + "/")
    }

    override fun invoke(): Boolean {
        return isNameTaken()
    }
}
