/*
 * Popup window owned by an OverflowActionBar, where dismissing it also clears the toolbar's
 * overflowWindow reference. superContext, attrs and defStyleAttr go to the base class, while
 * context is only stored.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

internal class OverflowPopupWindow : TrackingPopupWindow {

    private val toolbar:OverflowActionBar
    private val context:Context

    constructor(toolbar:OverflowActionBar,
                context:Context,
                superContext: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int)
            : super(superContext, attrs, defStyleAttr) {
        this.toolbar = toolbar
        this.context = context
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared only after the base dismiss has run, so the toolbar stops pointing at this
        // window once it closes.
        toolbar.overflowWindow = null
    }
}
