/*
 * Drives the pick screen the way another app's GET_CONTENT request would. A folder holding one
 * image and one text file is made under the storage root, and the pick screen opens it. Select
 * mode is then turned on and the image is tapped, after which the result handed back is checked.
 * The steps must run in order: the folder row has to be listed before it can be tapped, and the
 * activity has to be finishing before its result is read.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.Intent
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.ui.MenuItemToggleTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickActivityTest {
  private lateinit var dir: File

  /**
   * dir is only set inside the test, so the guard keeps cleanup from throwing when the test failed
   * before the folder was made.
   */
  @After fun clean() { if (::dir.isInitialized) dir.deleteRecursively() }

  @Test
  fun anotherAppGetsThePickedImageBackWithItsTypeAndExtras() {
    // The browser runs; the pick screen starts at the storage root the program found.
    AppHarness.start()
    // nanoTime keeps the folder name unique, so a leftover from an earlier run cannot match the
    // lookups below.
    dir = File(MountPoints.getRootPath(), "pick-${System.nanoTime()}")
    dir.mkdirs(); File(dir, "b.jpg").writeBytes(byteArrayOf(1, 2, 3)); File(dir, "c.txt").writeText("no")
    // The caller asks for an image, as a gallery-less app does with GET_CONTENT.
    val request = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*").putExtra("caller", "x")
    val activity = Robolectric.buildActivity(PickActivity::class.java, request).setup().get()
    // Folder uris end with a slash, so this waits for the new folder's own row in either pane's
    // list.
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).any { l -> AppHarness.listedUris(l).any { it.endsWith("/${dir.name}/") } } })

    AppHarness.tapItem(activity, "/${dir.name}/")
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).any { l -> AppHarness.listedUris(l).any { it.endsWith("/b.jpg") } } })
    // The type filter leaves out what the caller cannot take.
    assertFalse(AppHarness.lists(activity).any { l -> AppHarness.listedUris(l).any { it.endsWith("/c.txt") } })

    // Turns on the Select toggle, found by its label, before the image is tapped.
    AppHarness.views(activity.window.decorView).filterIsInstance<MenuItemToggleTextView>().first { it.text == "Select" }.performClick()
    // The condition is never true, so this call is only a pause before the tap.
    AppHarness.waitUntil(500) { false }
    AppHarness.tapItem(activity, "/b.jpg")
    // The result is read only once the activity is finishing.
    assertTrue(AppHarness.waitUntil { activity.isFinishing })

    val result = shadowOf(activity).resultIntent
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    assertEquals("file", result.data!!.scheme)
    // Canonical paths are compared because the storage root may be reached through a link, so the
    // raw path strings can differ.
    assertEquals(File(dir, "b.jpg").canonicalPath, File(result.data!!.path!!).canonicalPath)
    // The type sent back is the requested pattern, not the file's own type, and the caller's extra
    // comes back unchanged.
    assertEquals("image/*", result.type)
    assertEquals("x", result.getStringExtra("caller"))
  }
}
