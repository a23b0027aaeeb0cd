/*
 * A popup window that clears the dialog's popup reference when it is dismissed, so the next click
 * opens a new menu.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

class DismissingPopupWindow(private val owner: MenuClickListener, context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : TrackingPopupWindow(context, attrs, defStyleAttr) {
    override fun dismiss() {
        super.dismiss()
        owner.dialog.mPopupLeft = null
    }
}
