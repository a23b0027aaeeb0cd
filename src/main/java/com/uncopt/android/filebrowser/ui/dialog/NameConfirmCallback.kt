/*
 * Handles the result of a name-existence check. When the name is free, it runs both OK handlers
 * with the view and then dismisses the dialog.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View

internal class NameConfirmCallback(private val dialog: AbstractNameDialog, private val view: View?) : (Boolean) -> Unit {

    fun onResult(nameExists: Boolean) {
        if (!nameExists) {
            dialog.onOk(view)
            dialog.onOkClick(view)
            dialog.dismiss()
        }
        // Runs in both outcomes, so a taken name leaves the dialog open with its OK button
        // enabled.
        dialog.getOkButton().isEnabled = true
    }

    override fun invoke(nameExists: Boolean) {
        onResult(nameExists)
    }
}
