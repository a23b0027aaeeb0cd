/*
 * Supplies comparators for sorting FastSortItem lists and for ordering search strings. Each sort
 * comparator first groups items by sortKeyCategory, in ascending order, and then orders items
 * within a group by name, time or size. getSortComparator maps a Plugin sort code to one of six
 * shared instances.
 */
package com.uncopt.android.filebrowser.sdk

object Comparators {
    /**
     * Returns the object itself, so callers can write Comparators.instance or plain Comparators.
     */
    val instance get() = this

    private val nameAscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            val cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat
            return lhs.sortKeyName.compareTo(rhs.sortKeyName)
        }
    }

    private val timeAscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat

            // When the times are equal, the comparator falls back to ascending name, so two items
            // with time 100 sort "a" before "b".
            cat = lhs.sortKeyTime.compareTo(rhs.sortKeyTime)
            if(cat == 0) {
                cat = lhs.sortKeyName.compareTo(rhs.sortKeyName)
            }
            return cat
        }
    }

    private val sizeAscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat

            cat = lhs.sortKeySize.compareTo(rhs.sortKeySize)
            if(cat == 0) {
                cat = lhs.sortKeyName.compareTo(rhs.sortKeyName)
            }
            return cat
        }
    }

    private val nameDscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            val cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat
            // Only the name comparison is reversed, so categories still sort ascending in
            // descending mode.
            return rhs.sortKeyName.compareTo(lhs.sortKeyName)
        }
    }

    private val timeDscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat

            // Only the time is reversed; the name tie-break below stays ascending, so equal times
            // still list "a" before "b".
            cat = rhs.sortKeyTime.compareTo(lhs.sortKeyTime)
            if(cat == 0) {
                cat = lhs.sortKeyName.compareTo(rhs.sortKeyName)
            }

            return cat
        }
    }

    private val sizeDscComparator = object: java.util.Comparator<FastSortItem> {
        override fun compare(lhs: FastSortItem, rhs: FastSortItem): Int {
            var cat = lhs.sortKeyCategory.compareTo(rhs.sortKeyCategory)
            if(cat != 0) return cat

            // Reversed size with an ascending name tie-break, as in the time comparator.
            cat = rhs.sortKeySize.compareTo(lhs.sortKeySize)
            if(cat == 0) {
                cat = lhs.sortKeyName.compareTo(rhs.sortKeyName)
            }
            return cat
        }
    }

    // Orders search terms by length, shortest first
    val searchComparator = object: java.util.Comparator<String> {
        override fun compare(s1: String, s2: String): Int {
            // Strings of equal length compare as 0, so a stable sort keeps their input order.
            return s1.length.compareTo(s2.length)
        }
    }

    fun getSortComparator(sortType: Byte) : java.util.Comparator<FastSortItem> {
        return when (sortType) {
            Plugin.SORT_ALPHA -> nameAscComparator
            Plugin.SORT_ALPHA_REV -> nameDscComparator
            Plugin.SORT_SIZE -> sizeAscComparator
            Plugin.SORT_SIZE_REV -> sizeDscComparator
            Plugin.SORT_TIME -> timeAscComparator
            Plugin.SORT_TIME_REV -> timeDscComparator
            else -> nameAscComparator
        }
    }
}
