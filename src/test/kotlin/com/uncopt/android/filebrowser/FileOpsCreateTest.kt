/*
 * Each test opens a name dialog from the folder's bottom bar through FileJobsDriver. It types
 * names and reads whether OK is enabled after typeName's pause, then confirms and checks both the
 * list and the disk.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.ui.dialog.CreateFileDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFolderDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The bottom bar's New folder and New file, through their name dialogs, on a folder of this machine. */
@RunWith(RobolectricTestRunner::class)
class FileOpsCreateTest {
  /**
   * old.txt gives the New folder test a name that is already taken.
   */
  private val dir = File("/sdcard/create-" + System.nanoTime()).apply { mkdirs(); File(this, "old.txt").writeText("x") }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun newFolderRefusesEmptyOrTakenNamesAndCreatesTheFolder() {
    val ui = FileJobsDriver(dir)
    ui.clickBar(AppHarness.app.getString(StringRes.new_folder))
    val dialog = ui.dialog(CreateFolderDialog::class.java)
    // A name of only a blank must leave OK disabled.
    assertFalse(ui.typeName(dialog, " ").isEnabled)
    // The name of an existing file is refused even though the new item is a folder.
    assertFalse(ui.typeName(dialog, "old.txt").isEnabled)
    // The slash is filtered out as the name is typed.
    assertTrue(ui.typeName(dialog, "a/b").isEnabled)
    // The field keeps "ab" because the slash never entered it.
    assertEquals("ab", ui.nameField(dialog).text.toString())
    ui.okButton(dialog).performClick()
    assertTrue(ui.waitForListed("ab"))
    assertTrue(File(dir, "ab").isDirectory)
  }

  @Test
  fun newFileCreatesAnEmptyFile() {
    val ui = FileJobsDriver(dir)
    ui.clickBar(AppHarness.app.getString(StringRes.new_file))
    val dialog = ui.dialog(CreateFileDialog::class.java)
    // An empty name leaves OK disabled.
    assertFalse(ui.typeName(dialog, "").isEnabled)
    assertTrue(ui.typeName(dialog, "empty.txt").isEnabled)
    ui.okButton(dialog).performClick()
    assertTrue(ui.waitForListed("empty.txt"))
    assertTrue(File(dir, "empty.txt").isFile)
    // Length 0 shows that New file writes nothing into the file.
    assertEquals(0L, File(dir, "empty.txt").length())
  }
}
