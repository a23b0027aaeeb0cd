/*
 * Sorts strings alphabetically, but puts the localized no-default label ahead of every other
 * string.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import com.uncopt.android.filebrowser.StringRes
import java.util.Comparator

class DefaultFirstComparator(private val activity: Activity) : Comparator<String> {
    public fun compareDefaultFirst(s1: String, s2: String): Int {
        val noDefault = activity.getString(StringRes.no_default)
        // The label is checked against s1 first, so if both arguments match it the result is -1.
        return if (noDefault == s1) -1
        else if (noDefault == s2) 1
        else s1.compareTo(s2)
    }

    public override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun compare(p0: String, p1: String): Int {
        return compareDefaultFirst(p0, p1)
    }
}
