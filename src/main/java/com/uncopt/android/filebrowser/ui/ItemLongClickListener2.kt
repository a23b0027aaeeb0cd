/*
 * Shows a menu item's content description as a short toast beside the long-pressed view, as a hint
 * for icon-only items. The toast goes on whichever side of the view has more room: horizontal
 * gravity is chosen from the view's centre within the visible window frame, and vertical placement
 * is relative to the screen centre.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.uncopt.callSafely

internal class ItemLongClickListener2(private val menuItemList:MenuItemListView, private val density:Float) : AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) : Boolean {
        // The listener detaches itself while building the toast, and the finally block reattaches
        // it even if the work throws.
        menuItemList.setOnItemLongClickListener(null)
        try {
            callSafely {
                val size = menuItemList.getWindowSize()
                // With no window size, screenH is 0, so yOffset becomes the view's raw top
                // coordinate.
                val screenH = size?.y?:0
                val location = IntArray(2)
                val windowRect = Rect()
                view?.getLocationOnScreen(location) // position of the view on screen
                view?.getWindowVisibleDisplayFrame(windowRect) // visible area of the window
                val context = menuItemList.context
                val screenW = context?.resources?.displayMetrics!!.widthPixels
                // CENTER_VERTICAL measures from mid-screen, so the view's top minus half the
                // height aligns the toast with it, e.g. top 900 and height 1600 give 100.
                val yOffset = Math.round(location[1] - screenH * 0.5).toInt()
                var xOffset: Int
                val xWidth = view!!.width
                val gravity: Int
                // For a view in the left half, the toast starts just past its right edge, e.g.
                // left 100, width 48, density 2 gives xOffset 164.
                if (location[0] + (xWidth / 2) < windowRect.width() / 2) {
                    gravity = Gravity.LEFT
                    xOffset = location[0] + xWidth + Math.round(8 * density) // add a small amount of padding
                } else {
                    gravity = Gravity.RIGHT
                    // With RIGHT gravity the offset counts from the screen's right edge, putting
                    // the toast's right side just left of the view.
                    xOffset = screenW - location[0] + Math.round(8 * density) // add a small amount of padding
                }

                val toast = Toast.makeText(context, view.contentDescription, Toast.LENGTH_SHORT)
                toast.setGravity(gravity or Gravity.CENTER_VERTICAL, xOffset, yOffset)
                toast.show()
            }
        } finally {
            menuItemList.setOnItemLongClickListener(this)
        }
        // Returning true consumes the long press whether or not a toast appeared.
        return true
    }
}
