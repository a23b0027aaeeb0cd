/*
 * Drives a split view's fling one step per run, reposting itself on the view until the scroller
 * stops. Each step advances the scroller and moves the split to its current x. Once the fling
 * ends, it snaps to 0, snaps to targetX, or leaves the split where it stopped. The snapping flag
 * makes sure a snap scroll is started only once, and later runs just follow it.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitViewFlingRunnable(private val splitView: SplitView, private val view: View, private val targetX: Int) : Runnable {
    override fun run() {
        // A finished scroller ends the chain: no repost happens and both flags are cleared.
        if (SplitView.getScroller(splitView).isFinished()) {
            SplitView.setFlinging(splitView, false)
            SplitView.setSnapping(splitView, false)
            return
        }
        val computeScrollOffset = SplitView.getScroller(splitView).computeScrollOffset()
        val currX = SplitView.getScroller(splitView).getCurrX()
        SplitView.movePosition(splitView, currX)
        // This is the last fling step when the scroller has reached its final x or reports no
        // further offset.
        if (currX == SplitView.getScroller(splitView).getFinalX() || !computeScrollOffset) {
            SplitView.setFlinging(splitView, false)
            // When the fling stops close to either end, snap to that end
            if (splitView.mPosition > 0 && splitView.mPosition < SplitView.getSnapDistance(splitView)) {
                // This is the distance back to 0. The duration is its square over 10, so position
                // 30 gives a 90 ms scroll.
                val i = -splitView.mPosition
                if (!SplitView.isSnapping(splitView)) {
                    SplitView.setSnapping(splitView, true)
                    SplitView.getScroller(splitView).startScroll(splitView.mPosition, 0, i, 0, i * i / 10)
                }
                view.post(this)
            } else if (splitView.mPosition >= targetX || targetX - splitView.mPosition >= SplitView.getSnapDistance(splitView)) {
                SplitView.setSnapping(splitView, false)
            } else {
                // This is the distance forward to targetX. Being 20 short gives 20 * 20 / 10 = 40
                // ms.
                val i2 = targetX - splitView.mPosition
                if (!SplitView.isSnapping(splitView)) {
                    SplitView.setSnapping(splitView, true)
                    SplitView.getScroller(splitView).startScroll(splitView.mPosition, 0, i2, 0, i2 * i2 / 10)
                }
                view.post(this)
            }
        } else {
            view.post(this)
        }
    }

}
