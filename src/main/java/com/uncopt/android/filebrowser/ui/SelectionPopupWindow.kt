/*
 * A popup window that, after its normal dismissal, clears the top bar's record of it by passing
 * null to SelectionTopBar.setSelectionWindow.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

class SelectionPopupWindow(private val selectionTopBar: SelectionTopBar, private val context: Context, superContext: Context, attrs: AttributeSet?, defStyle: Int) : TrackingPopupWindow(superContext, attrs, defStyle) {
    override fun dismiss() {
        super.dismiss()
        SelectionTopBar.setSelectionWindow(selectionTopBar, null)
    }
}
