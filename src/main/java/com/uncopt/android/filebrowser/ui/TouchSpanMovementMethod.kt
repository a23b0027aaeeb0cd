/*
 * A TextView movement method that turns a held touch on a ParentLinkSpan into a click. A down
 * event on a span marks it pressed and posts a click delayed by the long-press timeout. Lifting
 * the finger, sliding onto another span or touching outside any span cancels it through
 * clearPress. The pending runnable and the pressed span are shared between onTouchEvent, the
 * runnable and clearPress, and each of them sets or clears both together. Events other than up,
 * down and move, and touches outside a span, go on to the scrolling handling.
 */
package com.uncopt.android.filebrowser.ui

import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

internal class TouchSpanMovementMethod: ScrollingMovementMethod() {
    /**
     * The delayed click posted on the widget, or null when no press is waiting.
     */
    private var pendingPress: Runnable? = null
    private var pressedSpan: ParentLinkSpan? = null

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event != null && widget != null) {
            val action = event.action

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // Maps the touch into text-layout coordinates by removing padding and adding
                // scroll: a touch at y=50 with top padding 10 and scrollY 200 becomes y=240.
                var x = event.x.toInt()
                var y = event.y.toInt()
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY


                val layout = widget.layout
                val line = layout!!.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                // An empty range at the offset finds the spans that cover that character, and only
                // the first one is used.
                val link = buffer?.getSpans(offset, offset, ParentLinkSpan::class.java)
                if (link != null && link.isNotEmpty()) {
                    val targetSpan = link[0]
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Clear previous state
                        if (pendingPress != null) {
                            widget.removeCallbacks(pendingPress!!)
                        }

                        // Pressing; the span is clicked once the long-press timeout has passed
                        pressedSpan = targetSpan
                        // The runnable clears the shared state before clicking, so a later
                        // clearPress does nothing to this span.
                        pendingPress = Runnable {
                            pressedSpan = null
                            pendingPress = null
                            targetSpan.onClick(widget)
                            targetSpan.pressed = false
                        }.also { targetSpan.pressed = true }

                        // Redraw to show the pressed state
                        widget.invalidate()

                        // The click fires only if no up event, slide onto another span or touch
                        // outside a span cancels it within the timeout.
                        widget.postDelayed(pendingPress, ViewConfiguration.getLongPressTimeout().toLong())
                        return true
                    } else {
                        if (action == MotionEvent.ACTION_UP) {
                            clearPress(widget)
                            // After clearing, the event goes unconsumed, so a tap lifted before
                            // the timeout never clicks the span.
                            return false
                        } else if (action == MotionEvent.ACTION_MOVE) {
                            // Moving within the same span keeps the press, but moving onto another
                            // span drops it.
                            if (targetSpan != pressedSpan) {
                                clearPress(widget)
                                return false
                            }
                            return true
                        }
                    }
                } else {
                    // Any tracked event outside every span cancels a pending press before
                    // scrolling handles the event.
                    clearPress(widget)
                }
            }

            return super.onTouchEvent(widget, buffer, event)
        } else {
            return super.onTouchEvent(widget, buffer, event)
        }
    }

    // Drops the delayed click and the pressed look of the span that was pressed.
    private fun clearPress(widget: TextView) {
        if (pendingPress != null) {
            widget.removeCallbacks(pendingPress)
        }
        if (pressedSpan != null) {
            pressedSpan!!.pressed = false
        }
        pendingPress = null
        pressedSpan = null
    }
}
