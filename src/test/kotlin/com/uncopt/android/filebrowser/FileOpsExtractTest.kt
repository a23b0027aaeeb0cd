package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.ui.dialog.ExtractDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.GZIPOutputStream

/** A row's Extract (a gzip file), through its name dialog; a class (and so a process) of its own, as each start is. */
@RunWith(RobolectricTestRunner::class)
class FileOpsExtractTest {
  private val dir = File("/sdcard/extract-" + System.nanoTime()).apply { mkdirs() }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun extractDecompressesNextToTheSource() {
    GZIPOutputStream(File(dir, "notes.txt.gz").outputStream()).use { it.write("gzipped".toByteArray()) }
    val ui = FileJobsDriver(dir)
    ui.rowMenu("notes.txt.gz", AppHarness.app.getString(StringRes.extract))
    val dialog = ui.dialog(ExtractDialog::class.java)
    assertEquals("notes.txt", ui.nameField(dialog).text.toString())
    ui.okButton(dialog).performClick()
    assertTrue(ui.waitForListed("notes.txt"))
    assertTrue(AppHarness.waitUntil { File(dir, "notes.txt").let { it.exists() && it.readText() == "gzipped" } })
  }
}
