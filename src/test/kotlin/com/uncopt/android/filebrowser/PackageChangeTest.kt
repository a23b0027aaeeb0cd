/*
 * Fakes package installs and removals through Robolectric's package manager and sends the matching
 * broadcasts, then checks how the app responds. Plugin reloads are detected by identity:
 * bookmarkPlugin returns the single BookmarkPlugin in PluginRegistry, so a new instance means the
 * plugins were loaded again. A plugin package reloads the plugins and refills both panes. A
 * foreign app whose package name starts with the app's own starts ErrorActivity instead, and after
 * a reload, Back does not return to a folder browsed before.
 */
package com.uncopt.android.filebrowser

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PackageChangeTest {
  /**
   * This is a getter, so each use reads the application of the running test.
   */
  private val app get() = AppHarness.app

  private fun install(name: String, label: String) {
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
      packageName = name
      // The package gets the app's own uid, which broadcast then maps back to this package name.
      applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label; uid = app.applicationInfo.uid }
    })
  }

  private fun broadcast(action: String, name: String) {
    // The uid now lists both the app and the new package, and the broadcast carries that uid in
    // EXTRA_UID.
    shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName, name)
    app.sendBroadcast(Intent(action, Uri.parse("package:$name")).putExtra(Intent.EXTRA_UID, app.applicationInfo.uid))
  }

  /**
   * single fails if the registry holds no BookmarkPlugin or more than one.
   */
  private fun bookmarkPlugin() = PluginRegistry.pluginsCopy.single { it is BookmarkPlugin }

  @Test
  fun aChangedPluginPackageReloadsThePluginsAndBothPanesListAgain() {
    val activity = AppHarness.start().get()
    val before = bookmarkPlugin()
    install("com.uncopt.android.filebrowser.plugins.demo", "Demo plugin")
    broadcast(Intent.ACTION_PACKAGE_ADDED, "com.uncopt.android.filebrowser.plugins.demo")
    // A new BookmarkPlugin instance shows that the plugins were reloaded.
    assertTrue(AppHarness.waitUntil { bookmarkPlugin() !== before })
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).size == 2 && AppHarness.lists(activity).all { it.adapter.count > 0 } })
    // No activity was started, so a plugin package does not lead to the error screen.
    assertNull(shadowOf(app).nextStartedActivity)
  }

  @Test
  fun aForeignAppUnderTheAppsNameShowsTheErrorScreen() {
    AppHarness.start()
    val before = bookmarkPlugin()
    install("com.uncopt.android.filebrowser.copycat", "Copycat")
    broadcast(Intent.ACTION_PACKAGE_ADDED, "com.uncopt.android.filebrowser.copycat")
    // This waits out half a second for the broadcast to be handled, since there is no condition to
    // poll.
    AppHarness.waitUntil(500) { false }

    val warning = shadowOf(app).nextStartedActivity
    assertEquals(ComponentName(app, ErrorActivity::class.java), warning.component)
    assertEquals("Copycat", warning.getCharSequenceExtra("name").toString())
    // NEW_TASK together with CLEAR_TASK makes the error screen replace the app's task.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, warning.flags)
    // A foreign app is no plugin: nothing is reloaded.
    assertSame(before, bookmarkPlugin())
    val screen = Robolectric.buildActivity(ErrorActivity::class.java, warning).setup().get()
    // The first child of the error screen's content view must be a TextView.
    assertTrue(screen.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) is TextView)
  }

  @Test
  fun aRemovedPluginPackageReloadsThePluginsAndItsRootLeavesTheHomeList() {
    val activity = AppHarness.start().get()
    val demo = "com.uncopt.android.filebrowser.plugins.demo"
    install(demo, "Demo plugin")
    broadcast(Intent.ACTION_PACKAGE_ADDED, demo)
    // Both panes must list the plugin's demo root before the plugin is removed.
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).all { "demo://share/" in AppHarness.listedUris(it) } })
    val before = bookmarkPlugin()

    shadowOf(app.packageManager).removePackage(demo)
    // The uid now maps to the app alone, and the removal broadcast carries an unrelated uid,
    // 99999.
    shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
    app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$demo")).putExtra(Intent.EXTRA_UID, 99999))

    assertTrue(AppHarness.waitUntil { bookmarkPlugin() !== before })
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).size == 2 && AppHarness.lists(activity).all { it.adapter.count > 0 && "demo://share/" !in AppHarness.listedUris(it) } })
  }

  @Test
  fun afterAPluginChangeBackDoesNotReturnToAFolderBrowsedBefore() {
    // inner sits under a fresh parent folder, and finally deletes that parent so both folders go.
    val dir = File("/sdcard/pkg-history-" + System.nanoTime() + "/inner").apply { mkdirs() }
    File(dir, "a.txt").writeText("a")
    try {
      val activity = AppHarness.start().get()
      val main = { AppHarness.mainList(activity) }
      AppHarness.browseTo(activity, dir)
      install("com.uncopt.android.filebrowser.plugins.demo", "Demo plugin")
      broadcast(Intent.ACTION_PACKAGE_ADDED, "com.uncopt.android.filebrowser.plugins.demo")
      // After the reload the main pane is back on the home list, and both panes have items.
      assertTrue(AppHarness.waitUntil { main().adapter.toString() == PluginRegistry.listUri && AppHarness.lists(activity).size == 2 && AppHarness.lists(activity).all { it.adapter.count > 0 } })

      activity.onBackPressed()
      // Back is given two seconds; after that the main pane must still show the home list and not
      // the folder.
      AppHarness.waitUntil(2000) { false }
      assertEquals(PluginRegistry.listUri, main().adapter.toString())
    } finally {
      dir.parentFile!!.deleteRecursively()
    }
  }
}
