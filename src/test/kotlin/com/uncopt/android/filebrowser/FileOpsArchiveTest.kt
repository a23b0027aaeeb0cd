/*
 * Makes a docs folder with one file and picks Archive from its row menu through FileJobsDriver. It
 * accepts the proposed name, then checks that docs.zip is listed and that its entry holds the
 * original text.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.ui.dialog.CreateArchiveDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipFile

/** A row's Archive (zip), through its name dialog. */
@RunWith(RobolectricTestRunner::class)
class FileOpsArchiveTest {
  private val dir = File("/sdcard/archive-" + System.nanoTime()).apply { mkdirs() }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun archiveZipsTheItemIntoTheFolder() {
    File(dir, "docs").mkdirs()
    File(dir, "docs/a.txt").writeText("alpha")
    val ui = FileJobsDriver(dir)
    ui.rowMenu("docs", AppHarness.app.getString(StringRes.archive))
    val dialog = ui.dialog(CreateArchiveDialog::class.java)
    // The proposed name is the item's name plus ".zip".
    assertEquals("docs.zip", ui.nameField(dialog).text.toString())
    ui.okButton(dialog).performClick()
    assertTrue(ui.waitForListed("docs.zip"))
    val zip = File(dir, "docs.zip")
    // Opening the zip can fail while the job is still writing it. runCatching turns that failure
    // into false so the polling goes on.
    assertTrue(AppHarness.waitUntil { runCatching { ZipFile(zip).use { it.getEntry("docs/a.txt") != null } }.getOrDefault(false) })
    // The entry path keeps the folder's name as its first part.
    ZipFile(zip).use { assertEquals("alpha", it.getInputStream(it.getEntry("docs/a.txt")).reader().readText()) }
  }
}
