/*
 * Checks the loopback HTTP proxy. A zip holding a video is made, and a player app that takes http
 * video is installed. The test then drives the user's path through the list and the chooser: open
 * the zip, tap the video, pick the player. The started intent must carry a localhost:8080 address,
 * which is read with HttpURLConnection and compared byte for byte with the stored entry.
 */
package com.uncopt.android.filebrowser

import android.content.ComponentName
import android.content.Intent
import android.widget.ListView
import com.uncopt.android.filebrowser.ui.dialog.PopupDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ProxyTest {
  private val dir = File("/sdcard/proxy-${System.nanoTime()}")

  @After fun clean() { dir.deleteRecursively() }

  @Test
  fun aPlayerReadsAVideoInsideAZipOverHttpFromTheLoopbackProxy() {
    // Multiplying by 7 and truncating to a byte gives varied values, so a misplaced range of the
    // entry would not match.
    val bytes = ByteArray(300_000) { (it * 7).toByte() }
    dir.mkdirs()
    ZipOutputStream(File(dir, "a.zip").outputStream()).use { it.putNextEntry(ZipEntry("clip.mp4")); it.write(bytes); it.closeEntry() }
    // Registers a fake app that handles VIEW for http video/mp4, so the chooser has an entry and
    // the started intent can be matched against it.
    val player = AppHarness.installApp(ComponentName("com.example.player", "com.example.player.Play"), "Player", Intent.ACTION_VIEW, "http", "video/mp4")
    val activity = AppHarness.startAt(dir).get()
    // A lambda, so each call finds the current list after the pane moves into the zip.
    val main = { AppHarness.mainList(activity) }

    // The user opens the zip, taps the video in it and picks the player.
    AppHarness.waitUntil { AppHarness.listedUris(main()).any { it.endsWith("/a.zip") } && main().childCount > 0 }
    AppHarness.rowOf(main(), "a.zip").performClick()
    assertTrue(AppHarness.waitUntil { AppHarness.listedUris(main()).any { it.endsWith("/clip.mp4") } && main().childCount > 0 })
    AppHarness.rowOf(main(), "clip.mp4").performClick()
    assertTrue(AppHarness.waitUntil { (ShadowDialog.getLatestDialog() as? PopupDialog)?.isShowing == true })
    val list = ShadowDialog.getLatestDialog().findViewById<ListView>(ViewIds.dialog_list)!!
    // Picks the first row of the chooser list.
    list.performItemClick(list, 0, 0)
    val started = shadowOf(AppHarness.app).nextStartedActivity
    assertEquals(player, started.component)
    val url = started.dataString!!
    assertTrue(url, url.startsWith("http://localhost:8080/"))

    // The player reads the address as any HTTP client does.
    var body = ByteArray(0)
    var status = -1
    // Retries until the whole body arrives; runCatching swallows connection failures while the
    // proxy is not yet serving.
    assertTrue(AppHarness.waitUntil {
      runCatching {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.readTimeout = 5000
        status = connection.responseCode
        body = connection.inputStream.use { it.readBytes() }
      }
      // Success here is judged by length alone; status and content are asserted afterwards.
      body.size == bytes.size
    })
    assertEquals(200, status)
    assertArrayEquals(bytes, body)
  }
}
