/*
 * Checks that the filesystem plugin set up at start-up lists a real folder with its subfolder
 * ahead of the files, which follow by name, and gives each file's byte length.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Plugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesystemListingTest {
  @Test
  fun theFilesystemPluginListsAFolderThroughTheShellWithFoldersFirst() {
    // The nano-time suffix gives each run its own folder, so nothing left by an earlier run can
    // add names to the listing.
    val dir = File("/sdcard/fs-listing-${System.nanoTime()}")
    try {
      File(dir, "b-folder").mkdirs()
      File(dir, "a.txt").writeText("hello")
      File(dir, "c.bin").writeBytes(ByteArray(1234))
      // the plugin as the program's start-up registers it
      PluginRegistry.awaitSetup()
      val uri = "file://${dir.path}/"
      val plugin = PluginRegistry.getPluginForUri(uri)!!
      val folder = plugin.getItem(uri, null, false)
      val adapter = plugin.browse(folder, Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, 0, null) as AbstractAdapter
      // Only FileInfo rows are kept, so rows of any other type stay out of the compared names.
      val infos = adapter.itemList.filterIsInstance<FileInfo>()
      assertEquals(listOf("b-folder", "a.txt", "c.bin"), infos.map { it.name })
      assertTrue(infos[0].isDirectory)
      // "hello" is 5 bytes and c.bin holds 1234 zero bytes, so the two file lengths are 5 and
      // 1234.
      assertEquals(listOf(5L, 1234L), infos.drop(1).map { it.length })
    } finally {
      dir.deleteRecursively()
    }
  }
}
