/*
 * Suggestion popup that clears the dialog's mPopupRight on dismissal, so the next click on the
 * suggestion control opens a new popup instead of closing one.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

class SuggestionPopupWindow(val outer: MimeSuggestionClickListener, context: Context, attrs: AttributeSet?,
        defStyleAttr: Int) : TrackingPopupWindow(context, attrs, defStyleAttr) {
    override fun dismiss() {
        super.dismiss()
        outer.dialog.mPopupRight = null
    }

}
