package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Handle Enter key press events or IME "Go" action in name input dialogs.
 * Clicks the OK button when Enter is pressed and the OK button is enabled.
 */
class NameDialogEditorListener(private val dialog: AbstractNameDialog) : TextView.OnEditorActionListener {
    /**
     * Only the key-down half of Enter is matched, so one press clicks OK once. Returning false
     * leaves the event to the view's default handling.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO
                || (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)) {
            var okButton = dialog.getOkButton()
            // A disabled OK button means the name is not accepted yet, so Enter does nothing here.
            if (okButton.isEnabled) {
                okButton.performClick()
                return true
            }
        }
        return false
    }
}
