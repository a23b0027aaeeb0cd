/*
 * A TrackingPopupWindow tied to a BottomActionBar; dismissing it runs the normal dismiss and then
 * clears the bar's mSortWindow reference.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.TrackingPopupWindow

public class SortPopupWindow (private val bar: BottomActionBar, private val sharedContext: Context, context: Context, attr: AttributeSet?, style: Int)
        : TrackingPopupWindow(context, attr, style) {

    public override fun dismiss(): Unit {
        super.dismiss()
        bar.mSortWindow = null
    }


}
