/*
 * Robolectric tests of plugin packages in the running program. Installing the demo package and
 * broadcasting ACTION_PACKAGE_ADDED should load it and put its folder on every home list. The
 * Plugins settings tab should name it and store the "Use plugins" switch, and tapping it should
 * open the plugin's own settings. A cut into its folder should leave the source file in place.
 * After each test, closeWindows uninstalls the demo and waits until every window lists the home
 * uri without the demo folder; only then are the activities destroyed.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.CompoundButton
import com.uncopt.android.filebrowser.AppHarness
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.stack.Stack
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import com.uncopt.android.filebrowser.BootstrapActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoSdkSandboxActivities::class, RealTabHost::class, RealTabSpec::class])
class PluginJobsTest {
  private val started = mutableListOf<ActivityController<BootstrapActivity>>()

  /** Starts the program; the windows it opened close after the test, as when the user leaves it. */
  private fun start() = AppHarness.start().also { started += it }.get()

  @After fun closeWindows() {
    uninstallDemo()
    // The reload browses the home list again; it lands in this test's window, not in the next test's.
    started.forEach { c -> AppHarness.waitUntil { reloaded(c.get()) } }
    started.forEach { it.pause().stop().destroy() }
  }

  private fun reloaded(activity: android.app.Activity) =
    AppHarness.views(activity.window.decorView).filterIsInstance<com.uncopt.android.filebrowser.ui.CommonListAdapterView>().filter { it.adapter != null }.let { lists ->
      lists.any { it.adapter?.toString() == PluginRegistry.listUri } && lists.none { demoRoot in AppHarness.listedUris(it) }
    }

  private val app get() = AppHarness.app
  private val demo = "com.uncopt.android.filebrowser.plugins.demo"
  private val demoRoot = "demo://share/"

  /** Installs the demo plugin package (test sources) under the browser's user id and broadcasts it, as Android does. */
  private fun installDemo() {
    // The demo is installed under the browser's own uid, and setPackagesForUid names both
    // packages, so it looks like a package sharing the browser's user id.
    val uid = app.applicationInfo.uid
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply {
      packageName = demo
      applicationInfo = ApplicationInfo().apply { packageName = demo; this.uid = uid }
    })
    pm.setPackagesForUid(uid, app.packageName, demo)
    // The broadcast carries the same uid as EXTRA_UID, as Android's package-added broadcast does.
    app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$demo")).putExtra(Intent.EXTRA_UID, uid))
  }

  /** Leaves no demo plugin behind for the next test (the registry lives as long as the test JVM). */
  private fun uninstallDemo() {
    // Removes the package, drops it from the uid's package list, then reloads the registry by a
    // direct call rather than a broadcast.
    shadowOf(app.packageManager).removePackage(demo)
    shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
    PluginRegistry.loadPlugins(app)
  }

  /**
   * One list of shown uris for each main list in the window.
   */
  private fun homeLists(activity: android.app.Activity) = AppHarness.lists(activity).map { AppHarness.listedUris(it) }

  @Test
  fun anInstalledPluginPackageIsLoadedAndItsRootShowsOnTheHomeList() {
    val activity = start()
    assertFalse(homeLists(activity).any { demoRoot in it })

    installDemo()

    // every list, not just one, must show the demo root; the failure message prints all the lists.
    assertTrue(homeLists(activity).toString(), AppHarness.waitUntil { homeLists(activity).all { demoRoot in it } })
  }

  @Test
  fun thePluginsTabListsInstalledAndAvailablePluginsAndStoresItsSwitch() {
    val activity = start()
    installDemo()
    assertTrue(AppHarness.waitUntil { homeLists(activity).all { demoRoot in it } })
    SettingsDriver.open(activity)

    val plugins = SettingsDriver.tab(activity, 1)
    val titles = SettingsDriver.titles(plugins)
    // The row right after the "INSTALLED PLUGINS" header must carry DemoInfo's name.
    assertEquals(titles.toString(), "Demo", titles[titles.indexOf("INSTALLED PLUGINS") + 1])
    assertTrue(titles.toString(), titles.containsAll(listOf("AVAILABLE PLUGINS", "Network", "Dropbox", "COMING SOON", "Box")))

    SettingsDriver.inRow<CompoundButton>(plugins, "Use plugins").performClick()
    // Each read uses the opposite default, so a key that was never written fails the check.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(StringRes.use_plugins_key), true))
    SettingsDriver.inRow<CompoundButton>(plugins, "Use plugins").performClick()
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(StringRes.use_plugins_key), false))
  }

  @Test
  fun tappingAnInstalledPluginShowsItsOwnSettingsAndBackReturnsToTheTabs() {
    val activity = start()
    installDemo()
    assertTrue(AppHarness.waitUntil { homeLists(activity).all { demoRoot in it } })
    SettingsDriver.open(activity)
    val plugins = SettingsDriver.tab(activity, 1)
    val overlay = activity.findViewById<android.view.ViewGroup>(ViewIds.settings_view)!!

    val position = SettingsDriver.titles(plugins).indexOf("Demo")
    // performItemClick needs a bound row and its position; the titles give the position because
    // they follow adapter order.
    plugins.listView.performItemClick(SettingsDriver.row(plugins, "Demo"), position, position.toLong())
    val fm = activity.supportFragmentManager
    // The details fragment's tag and a second overlay child show the plugin's page stacked above
    // the tabs.
    assertTrue(AppHarness.waitUntil { fm.findFragmentByTag("filebrowser://settings/details") != null && overlay.childCount == 2 })
    val own = SettingsDriver.shown(activity)
    assertTrue(own is PluginSettingsActivity)
    assertTrue(SettingsDriver.titles(own).contains("Sync with the demo server"))
    // While the plugin page is up, the tabs beneath it are disabled.
    assertFalse(overlay.getChildAt(0).isEnabled)

    // Back removes only the plugin page: the overlay stays visible, its tabs are enabled again and
    // one child is left.
    activity.onBackPressed()
    assertTrue(AppHarness.waitUntil { fm.findFragmentByTag("filebrowser://settings/details") == null })
    assertEquals(View.VISIBLE, overlay.visibility)
    assertTrue(overlay.getChildAt(0).isEnabled)
    assertEquals(1, overlay.childCount)
  }

  @Test
  fun aFileCutIntoAPluginFolderThatTakesNoDataStaysWhereItWas() {
    val dir = File("/sdcard/plugin-cut-" + System.nanoTime()).apply { mkdirs() }
    val file = File(dir, "a.txt").apply { writeText("keep me") }
    try {
      // With the overwrite warning off, no confirm dialog stands in the paste's way.
      PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(StringRes.overwrite_warning_key), false).commit()
      val activity = start()
      installDemo()
      assertTrue(AppHarness.waitUntil { homeLists(activity).all { demoRoot in it } })
      AppHarness.browseTo(activity, dir)
      // Opens the demo folder, listed as "share/", in the left pane.
      AppHarness.rowOf(AppHarness.mainList(activity, Stack.LEFT), "share/").performClick()
      assertTrue(AppHarness.waitUntil { AppHarness.mainList(activity, Stack.LEFT).adapter.toString() == demoRoot })

      AppHarness.dropdownOf(AppHarness.mainList(activity), "a.txt").performClick()
      AppHarness.popupPick("Cut")
      // The condition is never true, so this just lets the main looper run for 1000 ms after the
      // Cut pick.
      AppHarness.waitUntil(1000) { false }
      AppHarness.clickButton(activity, Stack.LEFT, "Paste")

      // Here waitUntil must time out: true would mean the file vanished within 3000 ms. The
      // contents are checked as well.
      assertFalse("a.txt is gone", AppHarness.waitUntil(3000) { !file.exists() })
      assertEquals("keep me", file.readText())
    } finally {
      dir.deleteRecursively()
    }
  }
}
