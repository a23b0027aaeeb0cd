/*
 * Checks that a VIEW intent for a zip, delivered to a browser that is already running, makes the
 * current pane browse into the archive and list both its file and its folder entry.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Another app hands the running browser an archive with a VIEW intent; the current pane lists its entries. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class ViewIntentTest {
  @Test
  fun aViewIntentForAZipOpensItInTheCurrentPane() {
    // Made inside the test, so the finally below removes it even when an assertion fails.
    val dir = File("/sdcard/view-" + System.nanoTime()).apply { mkdirs() }
    val zip = File(dir, "pack.zip")
    ZipOutputStream(zip.outputStream()).use { z ->
      z.putNextEntry(ZipEntry("inside.txt")); z.write("hello".toByteArray()); z.closeEntry()
      // A directory entry, listed by its name without the slash.
      z.putNextEntry(ZipEntry("sub/")); z.closeEntry()
    }
    try {
      val controller = AppHarness.start()
      val activity = controller.get()
      val main = { AppHarness.mainList(activity) }
      // newIntent hands the intent to the running activity instead of starting a new one.
      controller.newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip"))
      assertTrue(AppHarness.waitUntil { main().adapter.toString().startsWith(Uri.fromFile(zip).toString()) })
      // The shown texts serve as the failure message.
      assertTrue(AppHarness.texts(main()).toString(), AppHarness.waitUntil { AppHarness.texts(main()).containsAll(listOf("inside.txt", "sub")) })
    } finally {
      dir.deleteRecursively()
    }
  }
}
