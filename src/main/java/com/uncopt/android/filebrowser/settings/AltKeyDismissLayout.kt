/*
 * Wraps popup content in a frame that closes its popup from the keyboard rather than passing the
 * key on.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.PopupWindow

class AltKeyDismissLayout(val ownerContext: Context, val popup: PopupWindow, superContext: Context) : FrameLayout(superContext) {

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                val keyCode = event.keyCode
                // Only a key-down of M or of either Alt key dismisses the popup and reports the
                // event as handled; key-ups, other keys and a null event go through normal
                // FrameLayout dispatch.
                if (keyCode == KeyEvent.KEYCODE_M || keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                    popup.dismiss()
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            } else {
                super.dispatchKeyEvent(event)
            }
    }

}
