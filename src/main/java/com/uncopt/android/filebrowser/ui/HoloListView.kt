/*
 * Styles a ListView with a gradient background, a transparent selector and no dividers, then adds
 * keyboard behaviour. Gaining focus selects the first enabled row and losing it clears the
 * selection. Enter or D-pad center tries clicks inside the selected row. An unbounded height
 * measurement is capped to a limit derived from the screen.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.callSafely

/** A ListView with "Holo" style look **/
open class HoloListView(context : Context?, attrs : AttributeSet?) :  ListView(context, attrs) {
    init {
        setBackgroundResource(com.uncopt.android.filebrowser.R.drawable.gradient)
        // remove selector background
        setSelector(context?.resources?.getDrawable(com.uncopt.android.filebrowser.R.drawable.transparent))
        // remove divider
        setDivider(null)
        setDividerHeight(0)
        setCacheColorHint(0)
    }

    override fun setOverScrollMode(mode : Int) {
        super.setOverScrollMode(mode)
        // Software layering is only requested when over-scroll may draw; OVER_SCROLL_NEVER leaves
        // the layer type as it is.
        if(mode != OVER_SCROLL_NEVER) {
            // guarded, the call may not exist on older platforms
            callSafely { setLayerType(View.LAYER_TYPE_SOFTWARE, null) }
        }
    }

    override fun onFocusChanged(gainFocus : Boolean, direction : Int, previouslyFocusedRect : Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if(gainFocus) {
            selectFirstEnabled()
        }
        else {
            clearSelection()
        }

    }

    /**
     * Scans adapter positions from 0 and selects the first one the adapter reports as enabled;
     * with no adapter, an empty adapter (range 0..-1) or no enabled row, the selection is left
     * unchanged.
     */
    private fun selectFirstEnabled() {
        var a = adapter
        if(a != null) {
            val l = a.count - 1
            (0..l).forEach { i ->
                if (a.isEnabled(i)) {
                    setSelection(i)
                    return
                }
            }
        }
    }

    private fun clearSelection() {
        setSelection(-1)
    }

    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        var spec = heightMeasureSpec
        // Only an unbounded height is rewritten; EXACTLY or AT_MOST specs from the parent pass
        // through untouched.
        if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {

            val c = resources.configuration
            // Reserves 128dp of the screen, e.g. 256 px at density 2.0.
            val s = Math.round(128f * resources.getDisplayMetrics().density)
            val x = resources.getDisplayMetrics().widthPixels
            val y = resources.getDisplayMetrics().heightPixels
            // Landscape takes the shorter display side and portrait the longer, minus the reserve;
            // e.g. a 1080x1920 portrait screen at density 2.0 gives 1920 - 256 = 1664 px as the
            // AT_MOST limit.
            val h = if(c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Math.min(x, y) - s
            }
            else {
                Math.max(x, y) - s
            }
            spec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }

    override fun dispatchKeyEvent(event : KeyEvent?) : Boolean {
        if(event?.action == KeyEvent.ACTION_DOWN) {
            val k = event?.keyCode
            // Candidates are tried in order: the first child of the row's widget_frame, then its
            // button1, then the row itself; the first click that reports handled consumes the
            // event.
            if(k == KeyEvent.KEYCODE_ENTER || k == KeyEvent.KEYCODE_DPAD_CENTER) {
                val s = selectedView
                if(s != null) {
                    val w = s.findViewById<View>(R.id.widget_frame) as? ViewGroup
                    if(w != null) {
                        if(w.childCount > 0) {
                            val z = w.getChildAt(0)
                            // performClick returns false when no listener handled it, so the next
                            // candidate gets a chance.
                            val b = z?.performClick() == true
                            if(b) {
                                return true
                            }
                        }
                    }
                    val i = s.findViewById<View>(R.id.button1)
                    if(i?.performClick() == true) {
                        return true
                    }
                    if(s.performClick()) {
                        return true
                    }
                }
            }
        }
        // Key-up events, other keys and unhandled clicks fall back to normal ListView key
        // handling.
        return super.dispatchKeyEvent(event)
    }

}
