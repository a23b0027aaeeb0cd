/*
 * Runs one frame of a fling that FlingTouchListener2 started. It moves the owner's view by the
 * scroller's horizontal change and reposts itself until the scroller stops.
 */
package com.uncopt.android.filebrowser

import android.view.View

internal class FlingRunnable2(private val owner: FlingTouchListener2, private val view: View) : Runnable {

    override fun run() {
        if (owner.scroller.isFinished) {
            return
        }

        val more = owner.scroller.computeScrollOffset()
        val x = owner.scroller.currX
        // offsetLeftAndRight is relative, so only the change since the last frame is applied.
        owner.view.offsetLeftAndRight(x - owner.lastX)
        owner.lastX = x

        if (more && !owner.scroller.isFinished) {
            view.post(this)
        } else {
            // Resets the -1 marker so the next ACTION_DOWN sees no fling in progress.
            owner.dragging = false
            owner.lastX = -1
        }
    }
}
