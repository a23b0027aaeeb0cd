/*
 * Orders items by ascending sortKeyName through its compareTo, for sorting bookmark items by name.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.sdk.FastSortItem

internal class FastSortItemNameComparator : Comparator<FastSortItem> {

    override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
        return lhs.sortKeyName.compareTo(rhs.sortKeyName)
    }
}
