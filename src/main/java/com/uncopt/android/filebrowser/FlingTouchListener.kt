/*
 * Lets the user drag a view sideways and fling it, logging events through the activity. DOWN
 * starts a drag, MOVE shifts the view by the change in x, and UP turns the tracked speed into a
 * Scroller fling that a posted runnable applies frame by frame. The touch handling and that
 * runnable share lastX, where -1 means no drag or fling is active.
 */
package com.uncopt.android.filebrowser

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

internal class FlingTouchListener(private val activity: BootstrapActivity, val view: View) : View.OnTouchListener {

    private val locked = false
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private val scroller = Scroller(view.context)
    private var velocityTracker: VelocityTracker? = null
    private var dragging = false
    private var lastX = -1

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null) {
            return false
        }

        val action = event.action
        val x = Math.round(event.x)
        var handled = false

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activity.showMessage("Down [$x]")
                velocityTracker = VelocityTracker.obtain()
                // Any value other than -1 means a fling may still be running, so it is stopped
                // before the new drag takes over.
                if (lastX != -1) {
                    scroller.forceFinished(true)
                }

                lastX = x
                dragging = true
                // Returning true for DOWN is what lets this listener receive the MOVE and UP
                // events that follow.
                handled = true
            }

            MotionEvent.ACTION_UP -> {
                // A unit of 1000 gives the velocity in pixels per second.
                velocityTracker?.computeCurrentVelocity(1000)
                activity.showMessage("Up [$x]")
                val velocity = velocityTracker?.xVelocity ?: 0f
                activity.showMessage("Velocity: $velocity")
                val duration = Math.round(Math.log(velocity + 1.0) / 1000)
                scroller.extendDuration(duration.toInt())
                // Starts from the release x at the tracked speed, with x clamped to 0..280 and y
                // to 0..1.
                scroller.fling(x, 0, Math.round(velocity), 0, 0, 280, 0, 1)
                // Moves the view step by step until the fling is over
                v.post(object : Runnable {
                    override fun run() {
                        if (scroller.isFinished) {
                            return
                        } else {
                            val more = scroller.computeScrollOffset()
                            val x = scroller.currX
                            view.offsetLeftAndRight(x - lastX)
                            lastX = x
                            if (more && !scroller.isFinished) {
                                v.post(this)
                            } else {
                                // Resetting lastX to -1 tells the next DOWN that no fling needs
                                // stopping.
                                dragging = false
                                lastX = -1
                            }
                        }
                    }
                })
                handled = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    velocityTracker?.addMovement(event)
                    view.offsetLeftAndRight(x - lastX)
                    lastX = x
                    handled = true
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                activity.showMessage("Cancel [$x]")
                velocityTracker = null
                lastX = -1
                dragging = false
            }
        }
        return handled
    }
}
