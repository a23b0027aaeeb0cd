package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

/**
 * Key press handler for details dialog.
 * Shows the copy popup menu when MENU or M key is pressed.
 * Toggles popup visibility - dismisses if already open, shows if closed.
 */
class CopyOnKeyListener(private val dialog: DetailsDialog, private val copyView: TextView) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down is handled, so a single press toggles the popup once and not again on
        // key-up.
        if (event == null || event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Dismisses an open popup; when none is open, shows the copy popup instead.
            dialog.mPopup?.dismiss() ?: dialog.popupCopy(copyView)
            // Returning true consumes the key.
            return true
        } else if (keyCode == KeyEvent.KEYCODE_M) {
            dialog.mPopup?.dismiss() ?: dialog.popupCopy(copyView)
            return true
        }
        return false
    }
}
