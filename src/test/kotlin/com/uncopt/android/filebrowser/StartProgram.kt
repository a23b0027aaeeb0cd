package com.uncopt.android.filebrowser

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program as Android would, with Robolectric as the host, and shows what the screen shows:
 * `mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false`. It prints the texts of the window
 * and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
  @Test
  fun start() {
    val activity = AppHarness.start().get()
    val root = activity.window.decorView
    AppHarness.texts(root).forEach { println(it) }
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target").mkdirs()
    File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("picture: target/start.png")
  }
}
