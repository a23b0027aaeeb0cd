/*
 * Installs a fake viewer for text/plain, taps a text file and expects a chooser dialog that lists
 * the viewer. Ticking the dialog's check box and picking the first entry starts the viewer with
 * the file, and stores its component under the mime type in the default preferences. A second tap
 * then starts the viewer again without showing a new dialog.
 */
package com.uncopt.android.filebrowser

import android.content.ComponentName
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.ListView
import com.uncopt.android.filebrowser.ui.dialog.PopupDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OpenWithAppTest {
  private val dir = File("/sdcard/open-${System.nanoTime()}")

  @After fun clean() { dir.deleteRecursively() }

  @Test
  fun tapOpensTheChooserAndTheRememberedAppOpensNextTimeDirectly() {
    dir.mkdirs(); File(dir, "a.txt").writeText("hello")
    val viewer = AppHarness.installApp(ComponentName("com.example.viewer", "com.example.viewer.View"), "Viewer", Intent.ACTION_VIEW, "file", "text/plain")
    val activity = AppHarness.startAt(dir).get()

    AppHarness.tapItem(activity, "a.txt")
    assertTrue(AppHarness.waitUntil { (ShadowDialog.getLatestDialog() as? PopupDialog)?.isShowing == true })
    val dialog = ShadowDialog.getLatestDialog() as PopupDialog
    assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("Viewer"))
    // The box is ticked before the pick, so the choice is remembered.
    dialog.findViewById<CheckBox>(ViewIds.dialog_check)!!.isChecked = true
    val list = dialog.findViewById<ListView>(ViewIds.dialog_list)!!
    list.performItemClick(list, 0, 0)

    val started = shadowOf(AppHarness.app).nextStartedActivity
    assertEquals(viewer, started.component)
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals("file://${dir.path}/a.txt", started.dataString)
    assertEquals("text/plain", started.type)
    val prefs = PreferenceManager.getDefaultSharedPreferences(AppHarness.app)
    // The remembered choice is stored as package|class, with the mime type as the key.
    assertEquals(setOf("com.example.viewer|com.example.viewer.View"), com.uncopt.android.readStringSet(prefs, "text/plain", emptySet()))

    // The remembered app opens the file with no chooser.
    AppHarness.tapItem(activity, "a.txt")
    assertTrue(AppHarness.waitUntil { shadowOf(AppHarness.app).peekNextStartedActivity() != null })
    assertEquals(viewer, shadowOf(AppHarness.app).nextStartedActivity.component)
    // The latest dialog is still the first one, so no second chooser was shown.
    assertEquals(dialog, ShadowDialog.getLatestDialog())
  }
}
