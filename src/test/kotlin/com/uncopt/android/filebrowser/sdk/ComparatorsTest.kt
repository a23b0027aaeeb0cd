/*
 * Sorts two folders and two files with each comparator from Comparators.getSortComparator and
 * checks that folders lead every time. The chosen key orders the items within each group.
 */
package com.uncopt.android.filebrowser.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class ComparatorsTest {
  private class Entry(override val sortKeyName: String, override val sortKeyCategory: Byte,
                      override val sortKeySize: Long, override val sortKeyTime: Long) : FastSortItem {
    /**
     * Only category 1 browses, which makes "docs" and "apps" the folders and the category-3
     * entries the files.
     */
    override fun canBrowse() = sortKeyCategory.toInt() == 1
    override fun canOpen() = false
    override fun canExecute() = false
    override fun canModify(parent: Any?) = false
    override fun canModifyContent() = false
    override fun getTime() = sortKeyTime
    override fun getSize() = sortKeySize
    override fun toString() = sortKeyName
  }

  private fun sorted(sortBy: Byte): List<String> {
    // Sizes: a.txt 30, b.txt 10, folders 0. Times: a.txt 1, b.txt 2, apps 5, docs 9. Input order
    // is b.txt, docs, a.txt, apps.
    val items = listOf(Entry("b.txt", 3, 10, 2), Entry("docs", 1, 0, 9), Entry("a.txt", 3, 30, 1), Entry("apps", 1, 0, 5))
    return items.sortedWith(Comparators.getSortComparator(sortBy)).map { it.toString() }
  }

  @Test
  fun foldersComeBeforeFilesWhateverTheSortKey() {
    assertEquals(listOf("apps", "docs", "a.txt", "b.txt"), sorted(Plugin.SORT_ALPHA))
    assertEquals(listOf("docs", "apps", "b.txt", "a.txt"), sorted(Plugin.SORT_ALPHA_REV))
    // Both folders have size 0 yet come out apps then docs, not in input order, so size ties are
    // broken further. The files go 30 before 10 here and 10 before 30 under SORT_SIZE.
    assertEquals(listOf("apps", "docs", "a.txt", "b.txt"), sorted(Plugin.SORT_SIZE_REV))
    assertEquals(listOf("apps", "docs", "b.txt", "a.txt"), sorted(Plugin.SORT_SIZE))
    assertEquals(listOf("apps", "docs", "a.txt", "b.txt"), sorted(Plugin.SORT_TIME))
  }
}
