/*
 * Opens Details for a file and then for a folder through their row menus. The file's dialog shows
 * its name and permissions at once, and the MD5 appears later. The folder's dialog fills its size
 * and its file and folder counts after it opens, so the counts are polled first.
 */
package com.uncopt.android.filebrowser

import android.widget.TextView
import com.uncopt.android.filebrowser.ui.dialog.DetailsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions

/** A row's Details, with a file's MD5 and a folder's total size worked out by the helper. */
@RunWith(RobolectricTestRunner::class)
class FileOpsDetailsTest {
  private val dir = File("/sdcard/details-" + System.nanoTime()).apply {
    mkdirs(); File(this, "sub/inner").mkdirs(); File(this, "sub/inner/x.bin").writeBytes(ByteArray(3000))
    File(this, "hello.txt").writeText("hello\n")
    // Setting the permissions explicitly keeps the shown string independent of the machine's
    // default file mode.
    Files.setPosixFilePermissions(File(this, "hello.txt").toPath(), PosixFilePermissions.fromString("rw-r--r--"))
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun detailsShowAFilesHashAndAFoldersSize() {
    val ui = FileJobsDriver(dir)
    ui.rowMenu("hello.txt", AppHarness.app.getString(StringRes.details))
    val file = ui.dialog(DetailsDialog::class.java)
    assertEquals("hello.txt", file.findViewById<TextView>(ViewIds.file_name)!!.text.toString())
    assertEquals("rw-r--r--", file.findViewById<TextView>(ViewIds.file_permissions)!!.text.toString())
    // md5 of "hello\n"
    assertTrue(AppHarness.waitUntil { file.findViewById<TextView>(ViewIds.file_md5)!!.text.toString() == "b1946ac92492d2347c6235b4d2611184" })
    // Dismissing the dialog lets the next dialog lookup find the folder's dialog and not this one.
    file.dismiss()

    ui.rowMenu("sub", AppHarness.app.getString(StringRes.details))
    val folder = ui.dialog(DetailsDialog::class.java)
    val size = folder.findViewById<TextView>(ViewIds.file_size)!!
    val stats = folder.findViewById<TextView>(ViewIds.file_size_details)!!
    // The size is asserted only after the counts have appeared.
    assertTrue(AppHarness.waitUntil { stats.text.isNotEmpty() })
    // 3000 bytes / 1024 = 2.9297, shown as "2.93 KB". A non-breaking space in the shown text is
    // turned into a plain space before comparing.
    assertEquals("2.93 KB", size.text.toString().replace('\u00a0', ' '))
    // Counts cover what sub contains, x.bin and inner, and not sub itself.
    assertEquals("Files: 1\nDirectories: 1", stats.text.toString())
  }
}
