package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

class PickPopupWindow(private val bar: PickBottomActionBar, private val ownerContext: Context, context: Context,
	attrs: AttributeSet?, defStyle: Int) : TrackingPopupWindow(context, attrs, defStyle)
{
	/**
	 * The bar keeps its reference until super.dismiss has run; only then is that reference
	 * cleared.
	 */
	override fun dismiss()
	{
		super.dismiss()
		// the bar no longer holds an open overflow window
		bar.overflowWindow = null
	}
}
