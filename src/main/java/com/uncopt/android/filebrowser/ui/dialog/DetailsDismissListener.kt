package com.uncopt.android.filebrowser.ui.dialog

import android.content.DialogInterface
import com.uncopt.callSafely

/**
 * Custom dialog dismiss listener for DetailsDialog.
 * Runs a custom dismiss action and dismisses any open popup when the dialog is closed.
 */
class DetailsDismissListener(internal val dialog: DetailsDialog, internal val dismissAction: Runnable?) : DialogInterface.OnDismissListener {
    /**
     * The caller's dismiss action runs before any open copy popup is closed.
     */
    override fun onDismiss(dialogInterface: DialogInterface?) {
        callSafely(DismissActionRunner(this))
        callSafely(ListenerPopupDismissAction(this))
    }
}
