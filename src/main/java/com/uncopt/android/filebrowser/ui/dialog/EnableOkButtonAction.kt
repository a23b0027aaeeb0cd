/*
 * Callback that sets the name dialog's OK button to enabled when it is invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class EnableOkButtonAction(private val dialog: AbstractNameDialog) : (Boolean) -> Unit {
    fun onEnabledChanged(enabled: Boolean) {
        dialog.getOkButton().isEnabled = true
    }

    override fun invoke(enabled: Boolean) {
        onEnabledChanged(enabled)
    }
}
