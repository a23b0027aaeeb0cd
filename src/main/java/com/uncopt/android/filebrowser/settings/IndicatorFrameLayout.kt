/*
 * Routes this frame layout's focus search and focus-change events to a TabFocusNavigator built
 * around the view, so focus movement follows that navigator instead of FrameLayout's own rules.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class IndicatorFrameLayout : FrameLayout, IndicatorView {
    private val indicator: TabFocusNavigator = TabFocusNavigator(this)

    override fun focusSearch(direction: Int): View? {
        return indicator.findFocusTarget(direction)
    }

    /**
     * The base handler is not called here, so FrameLayout's own focus handling runs only through
     * superOnFocusChanged.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        indicator.handleFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun superOnFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val mIndicator: TabFocusNavigator
        /**
         * Gives the Kotlin property the Java getter name getmIndicator, matching the plain method
         * in the other two classes.
         */
        @JvmName("getmIndicator")
        get() = indicator
}
