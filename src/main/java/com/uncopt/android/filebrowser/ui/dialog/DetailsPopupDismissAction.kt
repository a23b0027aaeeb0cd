/*
 * Dismisses the dialog's current popup when invoked, and does nothing if none is open.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class DetailsPopupDismissAction(private val dialog: DetailsDialog) : () -> Unit {
    override fun invoke() {
        dialog.mPopup?.dismiss()
    }
}
