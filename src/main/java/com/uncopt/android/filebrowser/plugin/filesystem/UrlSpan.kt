/*
 * Underlines a linked text range, keeps its target URL, and holds the down event of an ongoing
 * press.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.view.MotionEvent

internal class UrlSpan(val url: String) : CharacterStyle(), UpdateAppearance {

    /**
     * Null when not pressed.
     */
    var downEvent: MotionEvent? = null

    override fun updateDrawState(tp: TextPaint?) {
        tp?.isUnderlineText = true
    }
}
