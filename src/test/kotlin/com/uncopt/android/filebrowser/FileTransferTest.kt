/*
 * Copies and then cuts files between two panes of a tall screen, with the main pane on src and the
 * left pane on dst. In the first round a.txt and b.txt are copied into dst. Since dst already
 * holds an a.txt, a dialog names it and Yes overwrites it. In the second round c.txt is cut, so it
 * moves. main and left are lambdas, so each call fetches the pane's current list view.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.widget.TextView
import com.uncopt.android.filebrowser.stack.Stack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Copy (then cut) selected items in one pane, paste them into the folder of the other pane; a name that exists asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class FileTransferTest {
  @Test
  fun copyThenCutIntoTheOtherPane() {
    val root = File("/sdcard/transfer-" + System.nanoTime())
    val src = File(root, "src").apply { mkdirs() }
    val dst = File(root, "dst").apply { mkdirs() }
    File(src, "a.txt").writeText("new a")
    File(src, "b.txt").writeText("b")
    File(src, "c.txt").writeText("c")
    // dst's a.txt has different contents, so an overwrite can be told apart from the old file.
    File(dst, "a.txt").writeText("old a")
    try {
      val activity = AppHarness.startWithOwnPlugins().get()
      val main = { AppHarness.mainList(activity) }
      val left = { AppHarness.mainList(activity, Stack.LEFT) }
      AppHarness.browseTo(activity, src)
      AppHarness.browseTo(activity, dst, Stack.LEFT)

      AppHarness.rowOf(main(), "a.txt").performLongClick()
      // This waits for a.txt to be checked; its result is not asserted.
      AppHarness.waitUntil { main().isItemChecked(AppHarness.listedUris(main()).indexOfFirst { it.endsWith("/a.txt") }) }
      AppHarness.rowOf(main(), "b.txt").performClick()
      // The condition never holds, so the call waits out its full limit and lets the selection
      // settle before the next click.
      AppHarness.waitUntil(1000) { false }
      AppHarness.clickButton(activity, Stack.MAIN, "Copy")
      AppHarness.waitUntil(1000) { false }
      AppHarness.clickButton(activity, Stack.LEFT, "Paste")
      var dialog: Dialog? = null
      // Polls for the latest dialog that is showing and keeps it in dialog for the checks below.
      assertTrue(AppHarness.waitUntil { dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }; dialog != null })
      assertTrue(AppHarness.texts(dialog!!.window!!.decorView).any { "a.txt" in it })
      AppHarness.views(dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Yes" }.performClick()
      // runCatching turns a failed read into null, so the poll keeps going instead of throwing.
      // b.txt must also appear in the left pane's list.
      assertTrue(AppHarness.waitUntil { File(dst, "b.txt").isFile && runCatching { File(dst, "a.txt").readText() }.getOrNull() == "new a" && "b.txt" in AppHarness.texts(left()) })
      // Copy leaves the sources in place, and c.txt was not selected, so it is not in dst.
      assertTrue(File(src, "a.txt").isFile && File(src, "b.txt").isFile)
      assertFalse(File(dst, "c.txt").exists())

      AppHarness.rowOf(main(), "c.txt").performLongClick()
      AppHarness.waitUntil(1000) { false }
      AppHarness.clickButton(activity, Stack.MAIN, "Cut")
      AppHarness.waitUntil(1000) { false }
      AppHarness.clickButton(activity, Stack.LEFT, "Paste")
      assertTrue(AppHarness.waitUntil { File(dst, "c.txt").isFile && "c.txt" in AppHarness.texts(left()) })
      // Cut removes the source once the file has been pasted.
      assertFalse(File(src, "c.txt").exists())
      assertEquals("c", File(dst, "c.txt").readText())
    } finally {
      root.deleteRecursively()
    }
  }
}
