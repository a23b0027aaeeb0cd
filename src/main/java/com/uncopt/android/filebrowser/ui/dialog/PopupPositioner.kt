/*
 * Shows a popup as a drop-down below an anchor, with the horizontal offset chosen by the centering
 * flag and the screen width. Implementing the six-int function type lets callers pass it as a
 * callback, and invoke just forwards to positionPopup.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.PopupWindow

/**
 * PopupWindow positioning helper
 */
internal class PopupPositioner(
        private val popupWindow: PopupWindow,
        private val anchor: View,
        private val centered: Boolean
) : (Int, Int, Int, Int, Int, Int) -> Unit {

    fun positionPopup(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        if (centered) {
            // Lines up the list's middle with the anchor's middle, shifted by x. For example,
            // x=10, anchor width 200 and listWidth 100 give 10+100-50=60.
            val offsetX = x + anchor.width / 2 - listWidth / 2
            popupWindow.showAsDropDown(anchor, offsetX, -y)
        } else {
            // With x=300, listWidth=200 and screenWidth=480, 500>480 takes this branch, which
            // shifts the list left by its width minus margins and y.
            if (x + listWidth > screenWidth) {
                popupWindow.showAsDropDown(anchor, -listWidth + margins + y, -y)
            } else {
                popupWindow.showAsDropDown(anchor, -marginLeft, -y)
            }
        }
    }

    override fun invoke(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        positionPopup(x, y, listWidth, margins, marginLeft, screenWidth)
    }
}
