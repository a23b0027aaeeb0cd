/*
 * Lets the user drag a view sideways and then fling it. DOWN starts a drag and stops any running
 * fling, and MOVE shifts the view by each change in x. UP measures velocity and starts a Scroller
 * fling that FlingRunnable2 animates frame by frame. The listener and the runnable share lastX,
 * dragging and scroller, so each side sees the other's updates.
 */
package com.uncopt.android.filebrowser

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

class FlingTouchListener2(private val activity: PickActivity, val view: View) : View.OnTouchListener {
    private var velocityTracker: VelocityTracker? = null
    internal var dragging: Boolean = false
    /**
     * -1 means no drag or fling is active; any other value is the last x the view was moved to.
     */
    internal var lastX: Int = -1
    private val canFling: Boolean = false
    private val touchSlop: Int

    /**
     * Shared with FlingRunnable2, which reads it on each posted frame.
     */
    internal val scroller: Scroller

    init {
        touchSlop = ViewConfiguration.get(view.context)
                .scaledTouchSlop

        this.scroller = Scroller(view.context)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && event != null) {
            val action = event.action
            val x = Math.round(event.x)
            // ACTION_MASK drops the pointer-index bits, so multi-pointer variants still match the
            // plain constants.
            val actionMask = (action and MotionEvent.ACTION_MASK)

            when (actionMask) {
                MotionEvent.ACTION_DOWN -> {
                    PickActivity.showMessage(activity, "Down [" + x + "]")

                    velocityTracker = VelocityTracker.obtain()

                    // A fling may still be running, so it is stopped before the new drag takes
                    // over the view.
                    if (lastX != -1) {
                        scroller.forceFinished(true)
                    }
                    lastX = x
                    dragging = true
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // A units value of 1000 gives xVelocity in pixels per second.
                    velocityTracker?.computeCurrentVelocity(1000)

                    PickActivity.showMessage(activity, "Up [" + x + "]")

                    val velocity = velocityTracker?.xVelocity ?: 0f
                    PickActivity.showMessage(activity, "Velocity: " + velocity)

                    // Example: a velocity of 1000 gives ln(1001) ≈ 6.91, divided by 1000 ≈ 0.0069,
                    // which rounds to 0, so no extra duration is added.
                    val duration = Math.round(Math.log(1 + velocity.toDouble()) / 1000).toInt()

                    scroller.extendDuration(duration)
                    // Flings from the release x with the measured velocity, with x clamped to the
                    // range 0 to 280 and y to 0 to 1.
                    scroller.fling(x, 0, Math.round(velocity), 0, 0, 280, 0, 1)
                    // The first frame is posted to the touched view and later frames repost
                    // themselves until the fling ends.
                    v.post(FlingRunnable2(this, v))
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves are only followed after a DOWN has set dragging.
                    if (dragging) {
                        velocityTracker?.addMovement(event)
                        view.offsetLeftAndRight(x - lastX)
                        lastX = x
                        return true
                    } else {
                        return false
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    PickActivity.showMessage(activity, "Cancel [" + x + "]")
                    // Clears the tracker and the marker so the next DOWN starts fresh.
                    velocityTracker = null
                    lastX = -1
                    dragging = false
                    return false
                }
                else -> return false
            }
        }

        return false
    }

}
