/*
 * Sorts a three-file folder by picking entries from the Sort popup and checks the order after each
 * pick. Picking the order already in use again reverses it.
 */
package com.uncopt.android.filebrowser

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The bottom bar's Sort popup orders the folder's list by name, size or time; the active order picked again reverses. */
@RunWith(RobolectricTestRunner::class)
class ListSortTest {
  private val dir = File("/sdcard/sort-" + System.nanoTime()).apply {
    mkdirs()
    // a: 1 byte, newest; b: 10 bytes, oldest; c: 5 bytes
    File(this, "a.txt").apply { writeText("a"); setLastModified(3_000_000_000_000) }
    File(this, "b.txt").apply { writeText("bbbbbbbbbb"); setLastModified(1_000_000_000_000) }
    File(this, "c.txt").apply { writeText("ccccc"); setLastModified(2_000_000_000_000) }
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun sortBySizeReverseAndTime() {
    val ui = ListJobs(dir)
    val list = ui.list()
    assertEquals(listOf("a.txt", "b.txt", "c.txt"), ui.names(list))
    // sortBy polls for the expected order and then asserts again, so a timeout reports the actual
    // order in the failure.
    fun sortBy(label: Int, expected: List<String>) {
      ui.clickButton(list, AppHarness.app.getString(StringRes.sort))
      AppHarness.popupPick(AppHarness.app.getString(label))
      AppHarness.waitUntil { ui.names(list) == expected }
      assertEquals(expected, ui.names(list))
    }
    // By size ascending the order is a (1), c (5), b (10 bytes); picking size again reverses it to
    // b, c, a.
    sortBy(StringRes.sort_by_size, listOf("a.txt", "c.txt", "b.txt"))
    sortBy(StringRes.sort_by_size, listOf("b.txt", "c.txt", "a.txt"))
    // Switching to time starts ascending, oldest first: b, c, a. Picking time again gives newest
    // first.
    sortBy(StringRes.sort_by_time, listOf("b.txt", "c.txt", "a.txt"))
    sortBy(StringRes.sort_by_time, listOf("a.txt", "c.txt", "b.txt"))
    // Sorting by name brings back a, b, c.
    sortBy(StringRes.sort_alpha, listOf("a.txt", "b.txt", "c.txt"))
  }
}
