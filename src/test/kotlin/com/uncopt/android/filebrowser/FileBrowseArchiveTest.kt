/*
 * Builds a folder holding a zip made here with ZipOutputStream and a tar made by the machine's tar
 * program. Both archives hold top.txt and a sub folder with deep.txt. The test browses into each
 * archive and into its sub folder, then backs out twice. A list inside an archive names itself by
 * the archive's path, and a folder within it by the archive path, "*" and the entry path.
 */
package com.uncopt.android.filebrowser

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Tapping a zip or a tar row lists its entries as a folder; an entry folder browses further. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class FileBrowseArchiveTest {
  @Test
  fun tapArchivesListsTheirEntries() {
    val dir = File("/sdcard/archive-" + System.nanoTime())
    File(dir, "src/sub").mkdirs()
    File(dir, "src/top.txt").writeText("top")
    File(dir, "src/sub/deep.txt").writeText("deep")
    ZipOutputStream(File(dir, "a.zip").outputStream()).use { z ->
      for (name in listOf("top.txt", "sub/", "sub/deep.txt")) {
        z.putNextEntry(ZipEntry(name))
        // The "sub/" entry gets no data. In zip a name ending in "/" marks a directory entry.
        if (!name.endsWith("/")) z.write(File(dir, "src/$name").readBytes())
        z.closeEntry()
      }
    }
    // tar runs inside src with relative names, so entries start at top.txt and sub. "../t.tar"
    // puts the tar beside a.zip. The test needs a tar program on the machine running it.
    check(ProcessBuilder("tar", "-cf", "../t.tar", "top.txt", "sub").directory(File(dir, "src")).start().waitFor() == 0)
    try {
      val activity = AppHarness.startWithOwnPlugins().get()
      val main = { AppHarness.mainList(activity) }
      AppHarness.browseTo(activity, dir)
      for (archive in listOf("a.zip", "t.tar")) {
        // At the start of each pass the main list must be back on the folder, after the two Back
        // presses of the previous pass.
        AppHarness.waitUntil { main().adapter.toString() == "file://$dir/" && main().childCount > 2 }
        AppHarness.rowOf(main(), archive).performClick()
        assertTrue(AppHarness.texts(main()).toString(), AppHarness.waitUntil { main().adapter.toString() == "file://$dir/$archive" && "top.txt" in AppHarness.texts(main()) && "sub" in AppHarness.texts(main()) })
        AppHarness.rowOf(main(), "sub/").performClick()
        assertTrue(AppHarness.texts(main()).toString(), AppHarness.waitUntil { main().adapter.toString() == "file://$dir/$archive*/sub/" && "deep.txt" in AppHarness.texts(main()) })
        // The first Back returns from sub to the archive's top list, and the second returns to the
        // folder.
        activity.onBackPressed()
        AppHarness.waitUntil { "top.txt" in AppHarness.texts(main()) }
        activity.onBackPressed()
      }
    } finally {
      dir.deleteRecursively()
    }
  }
}
