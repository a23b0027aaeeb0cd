/*
 * Shows a short Toast with the anchor's content description beside the anchor. The vertical offset
 * is the anchor's distance from the visible frame's top or bottom edge, so the Toast lines up with
 * the anchor's top or bottom. Horizontally it goes right of an anchor centred in the left half,
 * else left of it.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.Toast
import kotlin.math.roundToInt

class ShowTooltipAction(val listener: ItemLongClickListener,
                        val anchor: View?) : () -> Unit {
    override fun invoke() {
        showTooltip()
    }

    fun showTooltip() {
        val anchorPos: IntArray = IntArray(2);
        val visibleRect = Rect()
        anchor?.getLocationOnScreen(anchorPos)
        anchor?.getWindowVisibleDisplayFrame(visibleRect)
        val context = listener.listView.context
        val displayMetrics = context.getResources().getDisplayMetrics()

        val screenWidth = displayMetrics.widthPixels
        val barHeight = if (listener.showAtBottom) visibleRect.bottom - anchorPos[1] - anchor!!.measuredHeight
            else anchorPos[1] - visibleRect.top
        val anchorWidth = anchor!!.width
        val gravity: Int
        val xDistance: Int
        // Example: anchor x 100, width 80, visible width 1080 gives centre 140 < 540, so LEFT
        // gravity with x offset 180 plus 8 times offset.
        if (anchorPos[0] + anchorWidth / 2 < visibleRect.width() / 2) {
            gravity = Gravity.LEFT
            xDistance = anchorPos[0] + anchorWidth + (8 * listener.offset).roundToInt()
        } else {
            gravity = Gravity.RIGHT
            xDistance = screenWidth - anchorPos[0] + (8 * listener.offset).roundToInt()
        }
        Toast.makeText(context, anchor!!.contentDescription, Toast.LENGTH_SHORT).apply {
            if (listener.showAtBottom) {
                setGravity(gravity or Gravity.BOTTOM, xDistance, barHeight)
            } else {
                setGravity(gravity or Gravity.TOP, xDistance, barHeight)
            }
            show()
        }
    }
}
