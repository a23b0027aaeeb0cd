/*
 * Boolean check that first stores the filename on the dialog, then returns whether the dialog
 * accepts it as valid text for its plugin and root.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class ValidateFilenameCheck(private val dialog: AbstractNameDialog, private val filename: String) : () -> Boolean {

    fun validateFilename(): Boolean {
        // The assignment happens before validation, so the dialog holds the filename even when the
        // check returns false.
        dialog.filename = filename
        return dialog.isTextValid(dialog.plugin, dialog.root, filename)
    }

    override fun invoke(): Boolean {
        return validateFilename()
    }
}
