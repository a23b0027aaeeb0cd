/*
 * Popup window that remembers it was dismissed, and passes its content view to releaseDrawables
 * after closing.
 */
package com.uncopt.android

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupWindow

open class TrackingPopupWindow(context: Context?, attrs: AttributeSet?, defStyle: Int) : PopupWindow(context, attrs, defStyle) {


    var dismissed = false
        private set


    override fun dismiss() {
        // Set before super.dismiss so dismiss listeners already see it as true.
        dismissed = true
        super.dismiss()
        contentView?.let { releaseDrawables(it) }
    }

}
