/*
 * Intercepts key events that reach the popup's content layout. A matching key-down closes the
 * popup and is consumed; key-ups and all other events follow normal FrameLayout dispatch.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * PopupWindowの表示中にM/Altキーが押されるとdismissする
 */
class PopupDismissLayout(
        private val popupWindow: PopupWindow,
        private val context: Context,
        superContext: Context
) : FrameLayout(superContext) {

    /**
     * PopupWindowの表示中にM/Altキーが押されるとdismissする
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) { return super.dispatchKeyEvent(event) }
        // Only the down action matches, so the key-up that follows for the same key goes to normal
        // dispatch.
        return if (event.action == KeyEvent.ACTION_DOWN &&
                (event.keyCode == KeyEvent.KEYCODE_M || event.keyCode == KeyEvent.KEYCODE_ALT_LEFT || event.keyCode == KeyEvent.KEYCODE_ALT_RIGHT)) {
            popupWindow.dismiss()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }
}
