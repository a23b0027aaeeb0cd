/*
 * Lets Go on the soft keyboard or an Enter key press submit the bookmark rename by clicking the
 * dialog's OK button.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class BookmarkRenameEditorListener(val owner: BookmarkRenameDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO || event?.let { it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_ENTER } == true) {
            val okButton = owner.getOkButton()
            // While OK is disabled the key is left unconsumed and nothing is saved.
            if (okButton.isEnabled) {
                okButton.performClick()
                return true
            }
        }
        return false
    }
}
