/*
 * Opens a folder holding one ordinary file and one dot file through ListJobs. It then taps the
 * Show hidden files switch on a separately built SettingsActivity and waits for the open list to
 * follow. The stored preference is also checked directly after the switch is turned on.
 */
package com.uncopt.android.filebrowser

import android.preference.Preference
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The General settings switch "Show hidden files" shows and hides the dot-files of an open list. */
@RunWith(RobolectricTestRunner::class)
class HiddenFilesTest {
  private val dir = File("/sdcard/hidden-" + System.nanoTime()).apply {
    mkdirs(); File(this, "shown.txt").writeText("s"); File(this, ".hidden").writeText("h")
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun settingsSwitchShowsAndHidesDotFiles() {
    val ui = ListJobs(dir)
    val list = ui.list()
    // By default the dot file is left out of the list.
    assertEquals(listOf("shown.txt"), ui.names(list))
    // The General settings screen, as its settings tab hosts it.
    val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    val key = AppHarness.app.getString(R.string.show_hidden_files_key)
    val prefs = settings.listView
    // single finds the one preference row whose key matches, and fails if the key is missing or
    // appears twice.
    val position = (0 until prefs.adapter.count).single { (prefs.adapter.getItem(it) as? Preference)?.key == key }
    // Each call builds the row's view anew from the adapter and clicks its only Switch.
    fun tapSwitch() = AppHarness.views(prefs.adapter.getView(position, null, prefs)).filterIsInstance<Switch>().single().performClick()

    tapSwitch()
    // With the switch on, .hidden is listed and sorts before shown.txt.
    assertTrue(AppHarness.waitUntil { ui.names(list) == listOf(".hidden", "shown.txt") })
    assertTrue(PreferenceManager.getDefaultSharedPreferences(AppHarness.app).getBoolean(key, false))
    tapSwitch()
    // Tapping again turns the switch off, and the dot file leaves the list.
    assertTrue(AppHarness.waitUntil { ui.names(list) == listOf("shown.txt") })
  }
}
