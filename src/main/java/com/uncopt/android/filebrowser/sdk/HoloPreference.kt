/*
 * Builds a settings row that takes its layout from app and, on each bind, shows the icon view only
 * when iconR is nonzero, loading the drawable through app at size 40. Rows sort by their order
 * value, and disabling a row also makes it unselectable.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

open class HoloPreference(context: Context?, attrs: AttributeSet?) : Preference(context, attrs), Comparable<Preference> {

    init {
        // Throws NullPointerException when context is null, because of the !! on the safe-call
        // result.
        val app = context?.app!!
        layoutResource = app.getLayoutId(Layouts.PREFERENCE)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        val view1 = view?.findViewById<View>(android.R.id.icon)
        if (view1 is ImageView) {
            // An iconR of 0 means no icon, so the view is removed from the layout rather than left
            // blank.
            if (iconR == 0)
                view1.visibility = View.GONE
            else {
                view1.visibility = View.VISIBLE
                val app = context?.app!!
                view1.setImageDrawable(app.getDrawable(iconR, 40))
            }
        }
    }

    var iconR: Int = 0

    override fun compareTo(other: Preference): Int {
        return this.order.compareTo(other.order)
    }

    // A disabled preference is also made non-selectable.
    override fun setEnabled(enabled: Boolean) {
        isSelectable = enabled
        super.setEnabled(enabled)
    }

}
