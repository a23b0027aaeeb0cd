/*
 * Advances the split view's scroller by one step on each run and moves the split to the new x. It
 * reposts itself on the view until the scroll ends.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitViewScroller(private val splitView: SplitView, private val view: View) : Runnable {
    override fun run() {
        // Once the scroller has finished, clear snapping and stop without moving.
        if (splitView.scroller.isFinished) {
            splitView.snapping = false
            return
        }
        val more = splitView.scroller.computeScrollOffset()
        val x = splitView.scroller.currX
        splitView.movePosition(x)

        // Reposts only while the scroller reports more to compute and x has not yet reached
        // finalX.
        if (x != splitView.scroller.finalX && more) view.post(this)
    }

}
