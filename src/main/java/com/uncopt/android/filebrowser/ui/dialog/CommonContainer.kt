/*
 * Frame layout that closes its tracking popup when M or either Alt key is pressed and consumes
 * that event; every other event, including a null one, goes through normal FrameLayout dispatch.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.KeyEvent
import android.widget.FrameLayout
import com.uncopt.android.TrackingPopupWindow

class CommonContainer(private val activity: FragmentActivity,
    private val popup: TrackingPopupWindow,
    context: Context)
    : FrameLayout(context) {
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the down action is matched, so the key-up that follows still goes through normal
        // dispatch.
        return if (event != null && event.action == KeyEvent.ACTION_DOWN &&
            (event.keyCode == KeyEvent.KEYCODE_M ||
            event.keyCode == KeyEvent.KEYCODE_ALT_LEFT ||
            event.keyCode == KeyEvent.KEYCODE_ALT_RIGHT)) {
            popup.dismiss()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }
}
