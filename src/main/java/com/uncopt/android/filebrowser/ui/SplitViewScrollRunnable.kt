/*
 * Steps a split view's scroller once per run and moves the split to the current x. It reposts
 * itself on the view until the scroller reaches its final x or reports no further offset. A
 * scroller that is already finished clears the snapping flag instead.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitViewScrollRunnable(private val splitView: SplitView, private val view: View) : Runnable {
    override fun run() {
        if (SplitView.getScroller(splitView).isFinished()) {
            SplitView.setSnapping(splitView, false)
            return
        }
        val computeScrollOffset = SplitView.getScroller(splitView).computeScrollOffset()
        val currX = SplitView.getScroller(splitView).getCurrX()
        SplitView.movePosition(splitView, currX)
        if (currX != SplitView.getScroller(splitView).getFinalX() && computeScrollOffset) {
            view.post(this)
        }
    }
}
