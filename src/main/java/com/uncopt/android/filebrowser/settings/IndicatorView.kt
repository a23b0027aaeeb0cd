/*
 * Declares one method receiving focus state, direction and an optional previous rectangle.
 */
package com.uncopt.android.filebrowser.settings

import android.graphics.Rect

interface IndicatorView {
    fun superOnFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?)
}
