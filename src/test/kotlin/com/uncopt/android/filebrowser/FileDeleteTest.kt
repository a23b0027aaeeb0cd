/*
 * Browses to a fresh folder. It selects a.txt with a long press and then taps sub, which the "2
 * selected" message shows was added to the selection rather than opened. It then presses the
 * pane's Delete button and confirms. Checks run in order: nothing is removed while the dialog
 * asks, then both items are gone from disk and from the list, keep.txt stays and the dialog
 * closes.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.widget.TextView
import com.uncopt.android.filebrowser.stack.Stack
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The selection's Delete asks "Delete 2 selected items?"; OK removes the file and the whole folder, the list follows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class FileDeleteTest {
  @Test
  fun deleteSelectedAfterConfirmation() {
    val dir = File("/sdcard/delete-" + System.nanoTime())
    File(dir, "sub/deeper").mkdirs()
    File(dir, "sub/deeper/x.txt").writeText("x")
    File(dir, "a.txt").writeText("a")
    File(dir, "keep.txt").writeText("keep")
    try {
      val activity = AppHarness.startWithOwnPlugins().get()
      val list = { AppHarness.mainList(activity) }
      AppHarness.browseTo(activity, dir)
      AppHarness.rowOf(list(), "a.txt").performLongClick()
      AppHarness.rowOf(list(), "sub/").performClick()
      AppHarness.clickButton(activity, Stack.MAIN, "Delete")
      var dialog: Dialog? = null
      assertTrue(AppHarness.waitUntil { dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }; dialog != null })
      val texts = AppHarness.texts(dialog!!.window!!.decorView)
      // The count 2 covers a.txt and sub only, not the folder and file nested inside sub.
      assertTrue(texts.toString(), "Delete 2 selected items?" in texts)
      // Nothing may be deleted before the user confirms.
      assertTrue(File(dir, "a.txt").exists())
      AppHarness.views(dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.id == android.R.id.button1 }.performClick()
      // sub holds a nested folder and file, so its removal shows that the delete is recursive.
      assertTrue(AppHarness.waitUntil { !File(dir, "a.txt").exists() && !File(dir, "sub").exists() })
      assertTrue(File(dir, "keep.txt").isFile)
      // Folder uris end with "/", so sub is matched as "/sub/" and a.txt without a slash.
      assertTrue(AppHarness.waitUntil { AppHarness.listedUris(list()).none { it.endsWith("/a.txt") || it.endsWith("/sub/") } })
      assertTrue("keep.txt" in AppHarness.texts(list()))
      assertFalse(dialog!!.isShowing)
    } finally {
      dir.deleteRecursively()
    }
  }
}
