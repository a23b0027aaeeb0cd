/*
 * Opens each row's dropdown in a folder holding a subfolder, a text file and a zip, reads the
 * popup's labels and compares them to the actions expected for that kind of item. menuOf dismisses
 * each popup before returning, so the next dropdown opens a fresh one.
 */
package com.uncopt.android.filebrowser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The row's dropdown opens the item menu, with the actions that fit a folder, a file and an archive. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class ItemMenuTest {
  private fun menuOf(activity: BootstrapActivity, name: String): List<String> {
    val list = AppHarness.mainList(activity)
    AppHarness.dropdownOf(list, name).performClick()
    val labels = AppHarness.popupLabels()
    shadowOf(AppHarness.app).latestPopupWindow!!.dismiss()
    return labels
  }

  @Test
  fun theItemMenuOffersTheActionsThatFitTheItem() {
    val dir = File("/sdcard/menu-" + System.nanoTime()).apply { mkdirs() }
    File(dir, "folder").mkdirs()
    File(dir, "note.txt").writeText("x")
    // A real zip with one one-byte entry, so the item is a valid archive.
    ZipOutputStream(File(dir, "pack.zip").outputStream()).use { it.putNextEntry(ZipEntry("a.txt")); it.write(1); it.closeEntry() }
    try {
      val activity = AppHarness.startAt(dir).get()
      // The folder gets Browse but no Open or Share, while the text file gets Open and Share but
      // no Browse. Both lists are compared in full and in order.
      assertEquals(listOf("Browse", "Cut", "Copy", "Delete", "Rename", "Archive", "Set permissions", "Bookmark", "Details"), menuOf(activity, "folder"))
      assertEquals(listOf("Open", "Share", "Cut", "Copy", "Delete", "Rename", "Archive", "Set permissions", "Bookmark", "Details"), menuOf(activity, "note.txt"))
      val zip = menuOf(activity, "pack.zip")
      // For the archive, only some actions are checked, in any order.
      assertTrue(zip.toString(), zip.containsAll(listOf("Browse", "Extract", "Copy", "Details")))
    } finally {
      dir.deleteRecursively()
    }
  }
}
