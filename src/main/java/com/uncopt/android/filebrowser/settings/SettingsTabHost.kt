/*
 * A TabHost whose focus search moves up only onto the current tab's indicator, passes backward
 * searches to TabHost, and finds nothing in any other direction.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TabHost
import com.uncopt.android.filebrowser.ViewIds

class SettingsTabHost(
        context: Context?, attrs: AttributeSet? = null)
    : TabHost(context, attrs) {
    override fun focusSearch(direction: Int): View? {
        return if (direction == View.FOCUS_UP) findFocusableIndicator()
                else if (direction == View.FOCUS_BACKWARD) super.focusSearch(direction)
                else null
    }

    private fun findFocusableIndicator(): View? {
        val view = when (currentTab) {
            0 -> findViewById<View>(ViewIds.general_indicator)
            1 -> findViewById<View>(ViewIds.plugins_indicator)
            else -> null
        }

        // Returns null when the indicator is missing or not focusable, so upward focus stays put.
        return if (view?.isFocusable == true) view else null
    }
}
