/*
 * Builds an unselectable category header that takes its layout from app and shows its title in
 * uppercase, sorting by order like HoloPreference.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.preference.Preference
import android.preference.PreferenceCategory
import android.util.AttributeSet

class HoloPreferenceCategory(context: Context?, attrs: AttributeSet?) : PreferenceCategory(context, attrs, 0), Comparable<Preference> {
    init {
        val app = context?.app!!
        layoutResource = app.getLayoutId(Layouts.PREFERENCE_CATEGORY)
        isSelectable = false
    }

    override fun getTitle(): CharSequence? {
        val title: CharSequence? = super.getTitle()
        // A null title stays null; for example, "General" becomes "GENERAL".
        return title?.toString()?.uppercase()
    }

    override fun compareTo(other: Preference): Int {
        return this.order.compareTo(other.order)
    }
}
