/*
 * Adapts the popup positioning callback. All six arguments are ignored, and the popup is shown
 * centred in the window of the share listener's anchor view.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.Gravity
import android.widget.PopupWindow

class PopupPositionFunction (private val owner : ResultsFunction, private val popupWindow: PopupWindow) : (Int,Int,Int,Int,Int,Int) -> Unit {

    fun showAtAnchor(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        popupWindow.showAtLocation(owner.owner.anchorView, Gravity.CENTER, 0,0)
    }

    override fun invoke(x: Int, y: Int, listWidth: Int, margins: Int, marginLeft: Int, screenWidth: Int) {
        showAtAnchor(x, y, listWidth, margins, marginLeft, screenWidth)
    }
}
