package com.uncopt.android.filebrowser

import android.net.Uri
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class ProxyTest {
  private val dir = File("/sdcard/h15-proxy-${System.nanoTime()}")

  @After fun clean() { dir.deleteRecursively() }

  @Test
  fun aPlayerStreamsAVideoFromTheLoopbackProxy() {
    val bytes = ByteArray(300_000) { (it * 7).toByte() }
    dir.mkdirs(); File(dir, "clip.mp4").writeBytes(bytes)
    AppHarness.start()
    // A video is handed to players as a proxy url, served by the server the start-up runs.
    val url = AppHarness.app.wrapContentOrProxyUri(Uri.fromFile(File(dir, "clip.mp4")).toString())
    assertTrue(url, url.startsWith("http://localhost:8080/"))

    var body = ByteArray(0)
    assertTrue(AppHarness.waitUntil {
      body = runCatching { Socket("127.0.0.1", 8080).use { s ->
        s.soTimeout = 5000
        s.getOutputStream().write("GET ${url.removePrefix("http://localhost:8080")} HTTP/1.1\r\nHost: localhost\r\n\r\n".toByteArray())
        s.getInputStream().readBytes()
      } }.getOrDefault(ByteArray(0))
      body.size == bytes.size
    })
    assertArrayEquals(bytes, body)
  }
}
