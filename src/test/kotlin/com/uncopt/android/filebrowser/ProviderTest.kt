/*
 * Checks the content provider from another app's side. A file's uri is wrapped into the provider's
 * form, and the provider is then asked for the file's type, its stream types, a row with name and
 * size, and its full bytes.
 */
package com.uncopt.android.filebrowser

import android.net.Uri
import android.provider.MediaStore
import com.uncopt.android.filebrowser.sdk.wrapContentUri
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProviderTest {
  private val dir = File("/sdcard/provider-${System.nanoTime()}")

  @After fun clean() { dir.deleteRecursively() }

  @Test
  fun anotherAppReadsTheTypeTheRowAndTheBytesOfAFileThroughTheProvider() {
    // it % 251 gives a repeating run of values from 0 to 250, so a shifted or truncated read would
    // not match the array.
    val bytes = ByteArray(100_000) { (it % 251).toByte() }
    dir.mkdirs(); File(dir, "pic 1.png").writeBytes(bytes)
    AppHarness.start()
    // The uri the program hands to other apps for a file (open, share, pick, zip).
    val uri = Uri.parse(AppHarness.app.wrapContentUri(Uri.fromFile(File(dir, "pic 1.png")).toString()))
    // The authority of the free build.
    assertEquals("com.uncopt.android.filebrowser.free.provider", uri.authority)
    val resolver = AppHarness.app.contentResolver

    assertEquals("image/png", resolver.getType(uri))
    assertArrayEquals(arrayOf("image/png"), resolver.getStreamTypes(uri, "image/*"))
    assertNull(resolver.getStreamTypes(uri, "text/*"))
    // Only the two requested columns come back, in the requested order, hence the indexes 0 and 1.
    resolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE), null, null, null)!!.use {
      assertEquals(1, it.count)
      assertTrue(it.moveToFirst())
      assertEquals("pic 1.png", it.getString(0))
      assertEquals(bytes.size.toLong(), it.getLong(1))
    }
    val input = resolver.openInputStream(uri)!!
    assertArrayEquals(bytes, input.readBytes())
    runCatching { input.close() } // Robolectric's descriptor close needs java.io opened to it
  }
}
