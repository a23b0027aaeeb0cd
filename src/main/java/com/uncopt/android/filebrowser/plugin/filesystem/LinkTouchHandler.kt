/*
 * Shows the decoded URL of an underlined link span in a toast when the user holds a finger on it,
 * and cancels the long press of the enclosing row. onTouch sends down events to startPress, which
 * finds the span under the touch, stores a copy of the down event on it and posts a delayed
 * runnable. Up events, cancel events and moves off the text go to clearPress, which removes that
 * runnable and resets the span. The pressed span and pending runnable are the state shared between
 * these steps, and onTouch never consumes an event, so the row still sees every touch.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import android.widget.Toast
import com.uncopt.android.filebrowser.ViewIds

internal class LinkTouchHandler : View.OnTouchListener {

    /**
     * Span of the current press, or null when no press is active.
     */
    private var pressedSpan: UrlSpan? = null
    /**
     * Kept so clearPress can remove the posted runnable before it fires.
     */
    private var pendingLongPress: Runnable? = null

    /**
     * With no active press this only invalidates the widget, so repeated up, cancel and move
     * events do no further work.
     */
    fun clearPress(widget: TextView) {
        if (pendingLongPress != null)
            widget.removeCallbacks(pendingLongPress)
        pendingLongPress = null
        pressedSpan?.downEvent = null
        widget.invalidate()

        pressedSpan = null
    }

    private fun startPress(
        event: MotionEvent, delayOffset: Int, x: Int,
        y: Int, widget: TextView, buffer: Spanned
    ) {

        // Converts view x to text coordinates, e.g. x=120, totalPaddingLeft=20, scrollX=0 gives
        // 100.
        val textX = x - widget.totalPaddingLeft + widget.scrollX

        // the offset is always looked up on the first line
        val layout = widget.layout
        val baseOffset = layout!!.getOffsetForHorizontal(0, textX.toFloat())

        val uurlSpans = buffer.getSpans(
            baseOffset,
            baseOffset, UrlSpan::class.java
        )

        // Only the first span found at the offset is pressed.
        if ((uurlSpans?.size ?: 0) > 0) {
            val o = uurlSpans!![0]
            // A copy is stored because the framework reuses the MotionEvent passed to onTouch
            // after the call returns.
            o?.downEvent = MotionEvent.obtain(event)
            widget.invalidate()
            pressedSpan = o

            o?.downEvent?.let { downEvent ->
                pendingLongPress = Runnable {
                    o.downEvent = null
                    // simulate a cancel event for the enclosing row view
                    val cancelEvent = MotionEvent.obtain(
                        downEvent.downTime,
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, downEvent.x,
                        downEvent.y, 0
                    )
                    val rowView = findRowView(widget)
                    rowView?.cancelLongPress()
                    rowView?.dispatchTouchEvent(cancelEvent)

                    // inform the user by showing a toast
                    val toast = Toast.makeText(
                        widget.context, Uri.decode(o.url),
                        Toast.LENGTH_SHORT
                    )
                    toast?.show()
                }
            }
            // With a 500 ms long-press timeout and delayOffset 0, the runnable fires at 400 ms,
            // before the row's own long press at the full timeout.
            widget.postDelayed(
                pendingLongPress,
                (ViewConfiguration.getLongPressTimeout() - LONG_PRESS_OFFSET - delayOffset).toLong()
            )
        }
    }

    /**
     * Returns null if no ancestor has the row id, including when a parent is not a View.
     */
    private fun findRowView(v: View?): View? {
        var r = v
        while (r != null) {
            if (r.id == ViewIds.row_or_cell)
                break
            r = r.parent as? View
        }
        return r
    }

    private fun isTouchOnText(x: Int, y: Int, widget: TextView, buffer: Spanned): Boolean {
        val textX = x - widget.totalPaddingLeft + widget.scrollX
        val paint = widget.paint

        // The whole text is measured as one line, e.g. width 200 plus right padding 10 accepts
        // textX below 210.
        return textX < paint!!.measureText(widget.text.toString()) + widget.totalPaddingRight
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null || v !is TextView)
            return false

        val widget = v
        val text = widget.text
        if (text !is Spanned)
            return false

        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()

        // does the event hit our text?
        if (action == MotionEvent.ACTION_DOWN) {
            if (isTouchOnText(x, y, widget, text))
                startPress(event, 0, x, y, widget, text)
        } else if (action == MotionEvent.ACTION_UP) {
            clearPress(widget)
        } else if (action == MotionEvent.ACTION_MOVE) {
            // is the user cancelling the selection?
            if (!isTouchOnText(x, y, widget, text)) {
                // cancel if moved outside of text
                clearPress(widget)
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // cancel the long click
            clearPress(widget)
        }

        // the event is never consumed here
        return false
    }

    companion object {

        /**
         * Milliseconds by which the link's long press runs ahead of the system timeout.
         */
        private const val LONG_PRESS_OFFSET = 100
    }
}
