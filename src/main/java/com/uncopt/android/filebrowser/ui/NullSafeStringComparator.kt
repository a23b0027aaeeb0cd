/*
 * Orders nullable strings by natural order and puts null after every non-null value, so
 * compare(null, "a") is 1 and compare("a", null) is -1.
 */
package com.uncopt.android.filebrowser.ui

import java.util.Comparator

internal class NullSafeStringComparator : Comparator<String?> {

    override fun compare(lhs: String?, rhs: String?): Int {
        if (lhs == rhs) {
            return 0
        }

        // Equal strings and two nulls already returned 0, so only one side can be null from here.
        if (lhs == null) {
            return 1
        }

        if (rhs == null) {
            return -1
        }

        return lhs.compareTo(rhs)
    }

    override fun equals(o: kotlin.Any?): Boolean {
        return this === o
    }
}
