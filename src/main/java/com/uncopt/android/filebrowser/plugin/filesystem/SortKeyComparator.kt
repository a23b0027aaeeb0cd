/*
 * Orders FastSortItem values by ascending sortKeyCategory only, so items sharing a category
 * compare as 0.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.sdk.FastSortItem

class SortKeyComparator : Comparator<FastSortItem> {

    override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
        return lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
    }

    /**
     * Equality stays identity-based, as inherited.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
