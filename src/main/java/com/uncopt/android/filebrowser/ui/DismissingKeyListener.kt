package com.uncopt.android.filebrowser.ui

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

/**
 * The Escape, Back or Menu key dismisses the menu popup, if dismissing is enabled.
 */
class DismissingKeyListener (
        private val listView: MenuItemListView,
        private val popupRef: Ref.ObjectRef<PopupWindow?>,
        private val dismissPopup: Boolean)
    : View.OnKeyListener {

    /**
     * On release of Escape, Back or Menu stops listening for keys and consumes the event.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key release is handled. Down events return false and reach the view's default
        // handling.
        if (event?.action == KeyEvent.ACTION_UP) {
            if ((keyCode == KeyEvent.KEYCODE_ESCAPE ||
                 keyCode == KeyEvent.KEYCODE_BACK ||
                 keyCode == KeyEvent.KEYCODE_MENU)) {
                // The listener removes itself, so it acts at most once.
                listView.setOnKeyListener(null)
                // Clearing the shared ref stops other holders from dismissing the popup again.
                if (dismissPopup && popupRef.element != null) {
                    popupRef.element!!.dismiss()
                    popupRef.element = null
                }
                return true
            }
        }
        // Other keys are not consumed.
        return false
    }
}
