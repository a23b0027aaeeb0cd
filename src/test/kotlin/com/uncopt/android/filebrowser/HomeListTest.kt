/*
 * Checks the home list shown at start: its sections and their order, how the use-plugins setting
 * changes it, and that the storage roots open their folders. tap finds a row through its uri: the
 * uri's index in listedUris gives the adapter's item id, which the row view carries as its tag.
 */
package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class HomeListTest {
  /**
   * Rows are found by tag, not by child position, since the tag is the adapter's item id for that
   * uri.
   */
  private fun tap(list: com.uncopt.android.filebrowser.ui.CommonListAdapterView, uri: String) =
    list.findViewWithTag<android.view.View>(list.adapter.getItemId(AppHarness.listedUris(list).indexOf(uri)))!!.performClick()

  /** The home list shows the storage roots, the plugins section and the bookmarks; turning plugins off rebuilds it. */
  @Test
  fun homeListSectionsFollowTheUsePluginsSetting() {
    val activity = AppHarness.start().get()
    val main = { AppHarness.mainList(activity) }
    // At start the main pane shows the home list, whose adapter prints as PluginRegistry.listUri.
    assertEquals(PluginRegistry.listUri, main().adapter.toString())
    val texts = AppHarness.texts(main())
    for (s in listOf("Filesystem", "Device storage", "PLUGINS", "Plugins to download", "BOOKMARKS"))
      assertTrue("$s in $texts", s in texts)
    // The sections must come in this order: Device storage, then PLUGINS, then BOOKMARKS.
    assertTrue(texts.indexOf("Device storage") < texts.indexOf("PLUGINS") && texts.indexOf("PLUGINS") < texts.indexOf("BOOKMARKS"))

    // "Plugins to download" opens the settings on their Plugins tab
    tap(main(), AppHarness.listedUris(main()).first { it.contains("plugins=") })
    val settings = activity.findViewById<android.view.View>(R.id.settings_view)!!
    assertTrue(AppHarness.waitUntil { settings.visibility == android.view.View.VISIBLE && AppHarness.views(settings).any { it is android.widget.TabHost } })
    // currentTab 1 is the second tab, the one this entry must open.
    assertEquals(1, AppHarness.views(settings).filterIsInstance<android.widget.TabHost>().first().currentTab)
    // Back hides the settings view again instead of leaving the activity.
    activity.onBackPressed()
    assertTrue(AppHarness.waitUntil { settings.visibility == android.view.View.GONE })

    // Writing the use-plugins preference is enough for the open home list to rebuild; commit
    // stores the value at once.
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(StringRes.use_plugins_key), false).commit()
    assertTrue(AppHarness.waitUntil { "PLUGINS" !in AppHarness.texts(main()) })
    val after = AppHarness.texts(main())
    assertFalse(after.toString(), "Plugins to download" in after)
    assertTrue(after.toString(), "Filesystem" in after && "BOOKMARKS" in after)
  }

  /** The storage roots are the mount points "/" and the device storage; each opens its folder. */
  @Test
  fun storageRootsOpenTheirMountPoints() {
    // A uniquely named folder under /sdcard shows that the listing which opens is the device
    // storage.
    val marker = File("/sdcard/root-" + System.nanoTime()).apply { mkdirs() }
    try {
      val activity = AppHarness.start().get()
      val main = { AppHarness.mainList(activity) }
      val uris = AppHarness.listedUris(main())
      assertTrue(uris.toString(), "file:///" in uris && "file:///sdcard/" in uris)
      tap(main(), "file:///sdcard/")
      // Opening the device storage switches the adapter to its uri and lists the marker folder.
      assertTrue(AppHarness.waitUntil { main().adapter.toString() == "file:///sdcard/" && marker.name in AppHarness.texts(main()) })
      activity.onBackPressed()
      assertTrue(AppHarness.waitUntil { main().adapter.toString() == PluginRegistry.listUri })
      tap(main(), "file:///")
      assertTrue(AppHarness.waitUntil { main().adapter.toString() == "file:///" })
      // proc and sdcard must be among the names listed for /.
      assertTrue(AppHarness.waitUntil { AppHarness.texts(main()).containsAll(listOf("proc", "sdcard")) })
    } finally {
      marker.deleteRecursively()
    }
  }
}
