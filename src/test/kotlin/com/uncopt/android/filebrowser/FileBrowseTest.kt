/*
 * Creates a folder under /sdcard with an inner folder and a file. It taps down from the home list
 * through sdcard, the folder and inner, then checks that Back returns one level and that the main
 * pane's logo goes up to /sdcard. shows polls until the main list's uri and one of its shown texts
 * both match.
 */
package com.uncopt.android.filebrowser

import android.view.View
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.ui.AppLogoImageView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Browse a folder by tapping its row, go back (Back key) and up (top-bar logo). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class FileBrowseTest {
  @Test
  fun tapFoldersThenBackAndUp() {
    val dir = File("/sdcard/browse-" + System.nanoTime())
    File(dir, "inner").mkdirs()
    File(dir, "inner/a.txt").writeText("a")
    try {
      val activity = AppHarness.startWithOwnPlugins().get()
      val main = { AppHarness.mainList(activity) }
      // Requiring both the uri and a shown text keeps a list that has the right uri but no rows
      // yet from passing.
      val shows = { uri: String, text: String -> AppHarness.waitUntil { main().adapter.toString() == uri && text in AppHarness.texts(main()) } }
      // rowOf needs row views, so this waits until the home list holds the storage uri and has
      // more than one child.
      AppHarness.waitUntil { AppHarness.listedUris(main()).contains("file:///sdcard/") && main().childCount > 1 }
      AppHarness.rowOf(main(), "sdcard/").performClick()
      assertTrue(shows("file:///sdcard/", dir.name))
      AppHarness.rowOf(main(), dir.name + "/").performClick()
      assertTrue(shows("file://$dir/", "inner"))
      AppHarness.rowOf(main(), "inner/").performClick()
      // The message shows the texts on screen when the assertion fails.
      assertTrue(AppHarness.texts(main()).toString(), shows("file://$dir/inner/", "a.txt"))

      activity.onBackPressed()
      assertTrue(AppHarness.texts(main()).toString(), shows("file://$dir/", "inner"))
      // The first shown logo inside the main pane is tapped, not a logo of another pane.
      AppHarness.views(activity.findViewById<View>(Stack.MAIN.id)!!).filterIsInstance<AppLogoImageView>().first { it.isShown }.performClick()
      assertTrue(AppHarness.texts(main()).toString(), shows("file:///sdcard/", dir.name))
    } finally {
      dir.deleteRecursively()
    }
  }
}
