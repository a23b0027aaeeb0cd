package com.uncopt.android.filebrowser.ui.dialog

import android.widget.PopupWindow
import com.uncopt.android.TrackingPopupWindow

/**
 * Custom popup dismiss listener for details dialog popups.
 * Clears the popup reference when this popup is dismissed.
 */
class PopupDismissListener(private val dialog: DetailsDialog, private val popup: TrackingPopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Compared first so that dismissing an older popup does not clear the reference to a newer
        // one.
        if (dialog.mPopup == popup) {
            dialog.mPopup = null
        }
    }
}
