/*
 * A tracking popup window that, once dismissed, sets its action bar's mNavWindow to null so the
 * bar keeps no reference to a closed window.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

class NavPopupWindow (private val actionBar : TopActionBar, private val context : Context, windowContext : Context, attributes: AttributeSet?, defStyleAttr : Int) : TrackingPopupWindow(windowContext, attributes,defStyleAttr) {
	override fun dismiss() {
		super.dismiss()
		actionBar.mNavWindow = null
	}
}
