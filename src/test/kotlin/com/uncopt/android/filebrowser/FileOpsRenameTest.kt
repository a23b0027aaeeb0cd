/*
 * Renames a file through its row menu and dialog. It checks that the list shows the new name, that
 * the old file is gone and that the contents moved with it.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.ui.dialog.RenameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A row's Rename, through the rename dialog. */
@RunWith(RobolectricTestRunner::class)
class FileOpsRenameTest {
  /**
   * The folder and its one file are made for each instance, so the dialog always starts where
   * before.txt exists and before (1).txt does not.
   */
  private val dir = File("/sdcard/rename-" + System.nanoTime()).apply { mkdirs(); File(this, "before.txt").writeText("text") }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun renameMovesTheFileAndTheListFollows() {
    val ui = FileJobsDriver(dir)
    ui.rowMenu("before.txt", AppHarness.app.getString(StringRes.rename))
    val dialog = ui.dialog(RenameDialog::class.java)
    // The dialog proposes a free name, so OK is on from the start.
    assertEquals("before (1).txt", ui.nameField(dialog).text.toString())
    // The result of typeName must be enabled after the free name after.txt is typed.
    assertTrue(ui.typeName(dialog, "after.txt").isEnabled)
    ui.okButton(dialog).performClick()
    assertTrue(ui.waitForListed("after.txt"))
    assertFalse("before.txt" in ui.listedNames())
    assertFalse(File(dir, "before.txt").exists())
    assertEquals("text", File(dir, "after.txt").readText())
  }
}
