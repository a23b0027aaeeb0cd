/*
 * Drives selection mode in the main pane of a tall screen: a long press starts it, row taps toggle
 * items, and the count's popup applies whole-list actions. checked maps the list's checked
 * positions to names through listedUris. count reads the text of whichever SelectionCountView is
 * visible and gives null once none is. Both are lambdas, so each call reads the current views.
 */
package com.uncopt.android.filebrowser

import android.view.View
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.ui.SelectionCountView
import com.uncopt.android.filebrowser.ui.SelectionTopBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A long press starts selecting, taps toggle, the count's popup selects all files, inverts or selects none, Back ends it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class FileSelectTest {
  @Test
  fun longPressTapsPopupAndBack() {
    // A nanoTime suffix keeps each run's folder apart, and the finally block removes it even when
    // an assertion fails.
    val dir = File("/sdcard/select-" + System.nanoTime())
    File(dir, "sub").mkdirs()
    for (n in listOf("a.txt", "b.txt", "c.txt")) File(dir, n).writeText(n)
    try {
      val activity = AppHarness.startWithOwnPlugins().get()
      val list = AppHarness.browseTo(activity, dir)
      val pane = activity.findViewById<View>(Stack.MAIN.id)!!
      // The trailing slash is dropped so a folder's uri such as .../sub/ yields sub, just as a
      // file's uri yields its name.
      val checked = { (0 until list.adapter.count).filter { list.isItemChecked(it) }.map { AppHarness.listedUris(list)[it].removeSuffix("/").substringAfterLast('/') }.toSet() }
      val count = { AppHarness.views(pane).filterIsInstance<SelectionCountView>().firstOrNull { it.isShown }?.text?.toString() }
      fun pick(label: String) {
        AppHarness.views(pane).filterIsInstance<SelectionCountView>().first { it.isShown }.performClick()
        AppHarness.popupPick(label)
      }

      // A long press starts selection with a.txt; from then on, taps toggle rows instead of
      // opening them.
      AppHarness.rowOf(list, "a.txt").performLongClick()
      assertTrue(AppHarness.waitUntil { count() == "1 selected" })
      AppHarness.rowOf(list, "b.txt").performClick()
      assertTrue(AppHarness.waitUntil { count() == "2 selected" })
      AppHarness.rowOf(list, "a.txt").performClick()
      assertTrue(AppHarness.waitUntil { count() == "1 selected" })
      // Tapping a.txt again leaves only b.txt checked.
      assertEquals(setOf("b.txt"), checked())

      // Select all files checks the three files but not the folder sub, so the count is 3 out of 4
      // items.
      pick("Select all files")
      assertTrue(AppHarness.waitUntil { count() == "3 selected" })
      assertEquals(setOf("a.txt", "b.txt", "c.txt"), checked())
      // Inverting the set a.txt, b.txt, c.txt leaves only sub, the one item that was not selected.
      pick("Invert selection")
      assertTrue(AppHarness.waitUntil { count() == "1 selected" })
      assertEquals(setOf("sub"), checked())
      pick("Select none")
      assertTrue(AppHarness.waitUntil { count() == "0 selected" })
      assertEquals(emptySet<String>(), checked())

      // Back ends selection mode: the count and top bar disappear and nothing stays checked. The
      // pane still shows the same folder, whose adapter prints as its file uri with a trailing
      // slash.
      activity.onBackPressed()
      assertTrue(AppHarness.waitUntil { count() == null && AppHarness.views(pane).filterIsInstance<SelectionTopBar>().none { it.isShown } })
      assertEquals(emptySet<String>(), checked())
      assertEquals("file://$dir/", AppHarness.mainList(activity).adapter.toString())
    } finally {
      dir.deleteRecursively()
    }
  }
}
