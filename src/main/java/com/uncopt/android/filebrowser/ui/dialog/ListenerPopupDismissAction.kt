/*
 * Dismisses any popup open on the listener's dialog, and does nothing when none is set.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class ListenerPopupDismissAction(private val listener: DetailsDismissListener) : () -> Unit {
    override fun invoke() {
        listener.dialog.mPopup?.dismiss()
    }
}
