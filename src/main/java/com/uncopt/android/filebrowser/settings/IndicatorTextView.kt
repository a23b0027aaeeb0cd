/*
 * Text view whose focus search and focus-change events go to a TabFocusNavigator made with this
 * view, so the navigator decides which view gets focus next.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class IndicatorTextView : TextView, IndicatorView {

    private val indicator: TabFocusNavigator = TabFocusNavigator(this)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun focusSearch(direction: Int): View? {
        return indicator.findFocusTarget(direction)
    }

    /**
     * Skips TextView's handler, which runs only when superOnFocusChanged is called.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        indicator.handleFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun superOnFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    /**
     * Gives outside code the navigator instance this view delegates to.
     */
    fun getmIndicator(): TabFocusNavigator {
        return indicator
    }
}
