/*
 * Drives the filesystem plugin's media sync against a provider registered under the "media"
 * authority and against Robolectric's media-scanner shadow. A file the plugin creates should reach
 * the scanner unless a .nomedia file sits in its folder. A file the plugin removes should lose its
 * rows, found by path, from the files table and from the table for its media type. A third test
 * runs HiddenMediaCleaner on its own thread and checks that an interrupt ends it. The @After
 * methods close the started windows and delete the test folder.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import com.uncopt.android.filebrowser.AppHarness
import com.uncopt.android.filebrowser.PluginRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import com.uncopt.android.filebrowser.BootstrapActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class MediaSyncTest {
  /**
   * Controllers of every activity a test started, kept so closeWindows can pause, stop and destroy
   * each one in that order.
   */
  private val started = mutableListOf<ActivityController<BootstrapActivity>>()

  /** Starts the program; the windows it opened close after the test, as when the user leaves it. */
  private fun start() = AppHarness.start().also { started += it }.get()

  @After fun closeWindows() { started.forEach { it.pause().stop().destroy() } }

  /**
   * Lazy, so the path is fixed on first use and clean() deletes the same folder the test worked
   * in.
   */
  private val dir by lazy { File(Environment.getExternalStorageDirectory(), "media-${System.nanoTime()}") }

  @After fun clean() { dir.deleteRecursively() }

  /**
   * The media store's side: it holds one row per path it was told of (a .jpg is an image, the rest audio), matches
   * them as LIKE does a plain path, whatever its case, refuses more arguments than placeholders as SQLite does, and
   * records the rows deleted.
   */
  class MediaStoreStandIn : ContentProvider() {
    /**
     * Maps a path to its row id; tests fill it just before calling rm. Both collections are
     * synchronized because the test thread reads them while it polls with waitUntil.
     */
    val rows = Collections.synchronizedMap(mutableMapOf<String, Int>())
    val deleted = Collections.synchronizedList(mutableListOf<String>())
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
      // With a selection holding one '?' and one argument this passes; two arguments against one
      // placeholder throw, as SQLite binding does.
      require(args.orEmpty().size <= selection.orEmpty().count { it == '?' }) { "Too many bind arguments" }
      return MatrixCursor(arrayOf("_id", "_data", "media_type")).apply {
        // Each argument is compared with each stored path ignoring case. One query for photo.jpg
        // therefore returns both the photo.jpg and PHOTO.jpg rows. media_type is 1 for .jpg and 2
        // otherwise.
        rows.filterKeys { path -> args.orEmpty().any { it.equals(path, true) } }
          .forEach { (path, id) -> addRow(arrayOf<Any>(id, path, if (path.endsWith(".jpg")) 1 else 2)) }
      }
    }
    /**
     * Only the URI is recorded; selection and arguments are ignored and 1 is always returned.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int { deleted.add(uri.toString()); return 1 }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
  }

  @Test
  fun aNewFileIsScannedUnlessANomediaFileHidesItAndADeletedFileLosesItsRows() {
    val media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    start()
    // The .nomedia file marks this folder's files as ones that must not be scanned.
    val hidden = File(dir, "hidden").apply { mkdirs(); File(this, ".nomedia").createNewFile() }
    val plugin = PluginRegistry.filesystemPlugin!!

    val song = plugin.mkfile("file://${dir.path}/", "song.mp3")!!
    plugin.mkfile("file://${hidden.path}/", "secret.mp3")

    assertTrue(File(dir, "song.mp3").exists() && File(hidden, "secret.mp3").exists())
    // The scan request arrives later, so the test polls the shadow's saved paths for up to 5000
    // ms.
    assertTrue(AppHarness.waitUntil(5000) { "${dir.path}/song.mp3" in ShadowMediaScannerConnection.getSavedPaths() })
    // Gives a scan of the hidden file time to appear, if one were made, before the negative check.
    Thread.sleep(1500)
    assertFalse(ShadowMediaScannerConnection.getSavedPaths().toString(), ShadowMediaScannerConnection.getSavedPaths().any { "secret" in it })

    // Row id 7 is why both expected delete URIs end in /7.
    media.rows["${dir.path}/song.mp3"] = 7
    plugin.rm(song, false)

    assertFalse(File(dir, "song.mp3").exists())
    // its row goes from the files table and, being audio, from the audio table too
    assertTrue(AppHarness.waitUntil(5000) { media.deleted.size >= 2 })
    // Compared as a list, so the files-table delete must come before the audio one.
    assertEquals(listOf("content://media/external/file/7", "content://media/external/audio/media/7"), media.deleted.toList())
  }

  @Test
  fun aDeletedPhotoWhosePathMatchesTwoRowsLosesTheImageRowsOfBoth() {
    val media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    start()
    dir.mkdirs()
    val photo = PluginRegistry.filesystemPlugin!!.mkfile("file://${dir.path}/", "photo.jpg")!!
    media.rows["${dir.path}/photo.jpg"] = 8
    media.rows["${dir.path}/PHOTO.jpg"] = 9

    PluginRegistry.filesystemPlugin!!.rm(photo, false)

    assertTrue(AppHarness.waitUntil(5000) { media.deleted.size >= 4 })
    // Four deletes: each id from the files table and, with media_type 1 for .jpg, from the images
    // table. The comparison uses sets, so order is not checked.
    assertEquals(listOf("file/8", "file/9", "images/media/8", "images/media/9").map { "content://media/external/$it" }.toSet(), media.deleted.toSet())
  }

  @Test
  fun theCleanerEndsWhenItsThreadIsInterruptedBetweenPasses() {
    // A daemon thread cannot keep the JVM alive if it ignores the interrupt; the 300 ms sleep lets
    // the cleaner start working first.
    val cleaner = Thread { HiddenMediaCleaner(AppHarness.app).cleanup() }.apply { isDaemon = true; start() }
    Thread.sleep(300)
    cleaner.interrupt()
    cleaner.join(3000)
    // Within 3000 ms of the interrupt the thread must have ended.
    assertFalse(cleaner.isAlive)
  }
}
