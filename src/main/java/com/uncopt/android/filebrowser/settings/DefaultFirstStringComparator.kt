/*
 * Orders strings so that the activity's no_default string sorts before every other string, with
 * the rest in natural String order.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.StringRes

import java.util.Comparator

class DefaultFirstStringComparator(val activity: MimeTypesActivity) : Comparator<String> {
    override fun compare(lhs: String, rhs: String): Int {
        // Looked up on every comparison, so it follows the activity's current locale.
        val noDefault = activity.getString(StringRes.no_default)
        return when {
            // Example: "b", no_default, "a" sorts to no_default, "a", "b".
            noDefault == lhs -> -1
            noDefault == rhs -> 1
            else -> lhs.compareTo(rhs)
        }
    }

    /**
     * Two comparators are equal only when they are the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
