/*
 * Checks the grid thumbnails. A PNG and a JPEG are written to external storage, the JPEG carrying
 * an Exif thumbnail in a different colour, and the list is switched to the grid layout. Each
 * cell's bitmap must have its shorter side scaled to 128. The JPEG's cell must show the blue Exif
 * thumbnail rather than the red main picture.
 */
package com.uncopt.android.filebrowser

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.widget.ImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

/** In the grid, a picture's cell shows its EXIF thumbnail (metadata-extractor) or else the decoded picture, scaled. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThumbnailTest {
  // The device's storage as the app maps it (MountPoints' external root).
  private val dir = File(Environment.getExternalStorageDirectory(), "thumbs-" + System.nanoTime()).apply { mkdirs() }

  /**
   * Makes a single-colour picture of the given size, compressed at quality 90 in the given format.
   */
  private fun image(w: Int, h: Int, color: Int, format: Bitmap.CompressFormat): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(format, 90, it)
  }.toByteArray()

  /** A JPEG with an Exif segment whose IFD1 holds [thumb] (compression, offset and length tags). */
  private fun jpegWithExifThumbnail(main: ByteArray, thumb: ByteArray): ByteArray {
    // Sized to the header bytes plus the thumbnail appended at the end; array() returns the whole
    // backing array, so the size must equal what is written.
    val tiff = ByteBuffer.allocate(68 + thumb.size)
      .putShort(0x4D4D).putShort(42).putInt(8)
      .putShort(1).putShort(0x0112).putShort(3).putInt(1).putInt(1 shl 16).putInt(26)
      .putShort(3).putShort(0x0103).putShort(3).putInt(1).putInt(6 shl 16)
      .putShort(0x0201).putShort(4).putInt(1).putInt(68).putShort(0x0202).putShort(4).putInt(1).putInt(thumb.size).putInt(0)
      .put(thumb).array()
    // Holds the segment marker, its length, the Exif header and the TIFF block built above.
    val app1 = ByteBuffer.allocate(10 + tiff.size).putShort(0xFFE1.toShort()).putShort((8 + tiff.size).toShort())
      .put("Exif\u0000\u0000".toByteArray()).put(tiff).array()
    // Splices the Exif segment in right after the first two bytes of the main JPEG, ahead of its
    // other segments.
    return main.copyOfRange(0, 2) + app1 + main.copyOfRange(2, main.size)
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun gridCellsShowExifThumbnailOrDecodedPicture() {
    File(dir, "drawing.png").writeBytes(image(300, 200, Color.RED, Bitmap.CompressFormat.PNG))
    File(dir, "photo.jpg").writeBytes(jpegWithExifThumbnail(image(400, 300, Color.RED, Bitmap.CompressFormat.JPEG),
      image(160, 120, Color.BLUE, Bitmap.CompressFormat.JPEG)))
    val ui = ListJobs(dir)
    val list = ui.list()
    // The layout button switches the list to the grid, whose cells show thumbnails.
    ui.clickButton(list, AppHarness.app.getString(StringRes.layout))
    fun thumb(name: String) = (ui.cellOf(list, name).findViewById<ImageView>(ViewIds.item_icon)?.drawable as? BitmapDrawable)?.bitmap
    // Waits until both cells hold their scaled bitmaps.
    assertTrue(AppHarness.waitUntil { thumb("drawing.png")?.height == 128 && thumb("photo.jpg")?.height == 128 })
    // The shorter side is scaled to 128.
    assertEquals(192, thumb("drawing.png")!!.width)
    // Pixel (96, 64) is the middle of the 192 by 128 bitmap: the drawing is 300 by 200, and 300 ×
    // 128 / 200 = 192.
    assertEquals(Color.RED, thumb("drawing.png")!!.getPixel(96, 64))
    // The Exif thumbnail is 160 by 120, so 160 × 128 / 120 ≈ 170.7, truncated to 170. The 400 by
    // 300 main picture would give the same width, so only the colour check below tells the two
    // apart.
    assertEquals(170, thumb("photo.jpg")!!.width)
    // Blue: the Exif thumbnail, not the red picture.
    val pixel = thumb("photo.jpg")!!.getPixel(85, 64)
    // Loose bounds allow for the colour loss of JPEG at quality 90.
    assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50)
  }
}
