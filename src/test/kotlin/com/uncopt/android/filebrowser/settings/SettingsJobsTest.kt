/*
 * Robolectric tests of the settings overlay, driven through SettingsDriver. They cover opening
 * from the bottom bar with General and Plugins tabs and closing on back, stored switches, the
 * dialog each reset asks through, and the launcher-alias swap of the simple icon. They also cover
 * viewers offered per MIME type, the bug-report link, and About and Exit in the top bar's
 * overflow. What each control stored is read straight from the default SharedPreferences.
 * closeWindows pauses, stops and destroys whatever controllers remain in started.
 */
package com.uncopt.android.filebrowser.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import com.uncopt.android.filebrowser.AppHarness
import com.uncopt.android.filebrowser.plugin.bookmark.Bookmarks
import com.uncopt.android.placeholder
import com.uncopt.android.putStringSet
import com.uncopt.android.readStringSet
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.ui.MenuItemImageView
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import com.uncopt.android.filebrowser.BootstrapActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoSdkSandboxActivities::class, RealTabHost::class, RealTabSpec::class])
class SettingsJobsTest {
  private val started = mutableListOf<ActivityController<BootstrapActivity>>()

  /** Starts the program; the windows it opened close after the test, as when the user leaves it. */
  private fun start() = AppHarness.start().also { started += it }.get()

  @After fun closeWindows() { started.forEach { it.pause().stop().destroy() } }

  private val app get() = AppHarness.app
  /**
   * A getter, so each use fetches the default preferences again.
   */
  private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

  @Test
  fun settingsOpenFromTheBottomBarWithTheirTwoTabsAndBackClosesThem() {
    val activity = start()
    val overlay = activity.findViewById<View>(ViewIds.settings_view)!!
    val general = SettingsDriver.open(activity)

    assertTrue(general is SettingsActivity)
    assertEquals(View.VISIBLE, overlay.visibility)
    // While settings show, the split view behind them is disabled; closing enables it again.
    assertFalse(activity.findViewById<View>(ViewIds.split_view)!!.isEnabled)
    val texts = AppHarness.texts(overlay)
    assertTrue(texts.toString(), texts.containsAll(listOf("Settings", "Plugins", "Super user", "Show hidden files")))
    assertTrue(SettingsDriver.tab(activity, 1) is PluginsActivity)
    assertTrue(AppHarness.texts(overlay).contains("Use plugins"))

    activity.onBackPressed()
    assertTrue(AppHarness.waitUntil { activity.supportFragmentManager.findFragmentByTag("filebrowser://settings") == null })
    assertEquals(View.GONE, overlay.visibility)
    assertTrue(activity.findViewById<View>(ViewIds.split_view)!!.isEnabled)
  }

  @Test
  fun aSwitchIsStoredAndTheResetsAskBeforeTheyClear() {
    val searches = app.getString(StringRes.search_choices_key)
    val hidden = app.getString(StringRes.show_hidden_files_key)
    // A stored search choice gives the search reset something to clear.
    prefs.edit().putStringSet(searches, setOf("*.txt")).commit()
    val activity = start()
    val general = SettingsDriver.open(activity)

    SettingsDriver.inRow<CompoundButton>(general, "Show hidden files").performClick()
    assertTrue(prefs.getBoolean(hidden, false))

    SettingsDriver.inRow<Button>(general, app.getString(StringRes.reset_search_title)).performClick()
    val ask = SettingsDriver.dialog(app.getString(StringRes.reset_search_title))
    // The choices remain until OK, which shows the reset waits for the answer.
    assertTrue(prefs.contains(searches))
    ask.getOkButton().performClick()
    assertFalse(prefs.contains(searches))

    val bookmarks = app.getString(StringRes.bookmarks_key)
    // The package-level putStringSet takes the editor as its first argument.
    prefs.edit().also { putStringSet(it, bookmarks, setOf("file:///sdcard/?bookmark=sdcard")) }.commit()
    SettingsDriver.inRow<Button>(general, app.getString(StringRes.reset_bookmarks_title)).performClick()
    SettingsDriver.dialog(app.getString(StringRes.reset_bookmarks_title)).getOkButton().performClick()
    // After the reset the stored bookmarks equal Bookmarks.getBookmarkUris, replacing the custom
    // one.
    assertEquals(Bookmarks.getBookmarkUris(), prefs.readStringSet(bookmarks, emptySet()))

    SettingsDriver.inRow<Button>(general, app.getString(StringRes.reset_all)).performClick()
    SettingsDriver.dialog(app.getString(StringRes.reset_all)).getOkButton().performClick()
    // Read with default true, so a key that reset all merely removed would fail; it must hold
    // false.
    assertFalse(prefs.getBoolean(hidden, true))
  }

  @Test
  fun theSimpleIconSwitchWarnsThenSwapsTheLauncherAliases() {
    val activity = start()
    val pm = app.packageManager
    val simple = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Simple")
    val branded = ComponentName(app.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Branded")
    val general = SettingsDriver.open(activity)

    SettingsDriver.inRow<CompoundButton>(general, "Simple icon").performClick()
    // The switch first raises a warning dialog; only its OK swaps the aliases.
    SettingsDriver.dialog(app.getString(StringRes.warning)).getOkButton().performClick()

    // After the swap the branded alias is enabled and the simple one disabled. The preference
    // holds false, and the launch intent names the branded alias.
    assertTrue(AppHarness.waitUntil { pm.getComponentEnabledSetting(branded) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED })
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(simple))
    assertFalse(prefs.getBoolean(app.getString(StringRes.activity_alias_key), true))
    assertEquals(branded.className, pm.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
  }

  @Test
  fun mimeTypesOfferTheInstalledAppsPerTypeAndResetAllForgetsTheChosenOne() {
    for (name in listOf("one", "two"))
      // Two apps each handle VIEW of file uris for text/plain and text/html, so both types offer
      // both viewers.
      AppHarness.installApp(ComponentName("com.example.$name", "com.example.$name.View"), "Viewer $name", Intent.ACTION_VIEW, "file", "text/plain", "text/html")
    prefs.edit().also {
      // text/plain remembers an installed app; text/html remembers one that is not installed. Each
      // is stored as package|class.
      putStringSet(it, "text/plain", setOf("com.example.one|com.example.one.View"))
      putStringSet(it, "text/html", setOf("com.example.gone|com.example.gone.View"))
    }.commit()
    val activity = start()
    val general = SettingsDriver.open(activity)
    val overlay = activity.findViewById<ViewGroup>(ViewIds.settings_view)!!

    SettingsDriver.row(general, "MIME types").performClick()
    // The MIME page opens as a second child of the overlay, above the tabs.
    assertTrue(AppHarness.waitUntil { overlay.childCount == 2 && SettingsDriver.host(activity)?.currentView != null })
    val mimes = SettingsDriver.shown(activity)
    assertTrue(mimes is MimeTypesActivity)
    val category = SettingsDriver.titles(mimes).indexOf("Text")
    mimes.listView.performItemClick(SettingsDriver.row(mimes, "Text"), category, category.toLong())
    // The condition is never true, so this just lets the main looper run for 500 ms while the Text
    // category's page is bound.
    AppHarness.waitUntil(500) { false }
    val text = mimes.preferenceScreen!!.findPreference("text/plain") as AssociationPreference
    // Only entries starting with "Viewer" are compared, and they are sorted first, so other
    // entries and order do not matter.
    assertEquals(listOf("Viewer one", "Viewer two"), text.entries.map { it.toString() }.filter { it.startsWith("Viewer") }.sorted())
    // a remembered app that is no longer installed is forgotten when the list is shown
    assertEquals(setOf(placeholder), prefs.readStringSet("text/html", emptySet()))

    SettingsDriver.inRow<Button>(mimes, app.getString(StringRes.reset_all)).performClick()
    // The confirm dialog's title is reset_associations_title, not the button's reset_all text.
    SettingsDriver.dialog(app.getString(StringRes.reset_associations_title)).getOkButton().performClick()
    // After the reset, text/plain also holds only the placeholder, the same value the missing
    // app's entry became.
    assertTrue(AppHarness.waitUntil { prefs.readStringSet("text/plain", emptySet()) == setOf(placeholder) })
  }

  @Test
  fun bugReportOpensTheTrackerInTheBrowser() {
    val activity = start()
    val general = SettingsDriver.open(activity)

    SettingsDriver.row(general, "Report a bug").performClick()

    // The shadow records the started intent instead of launching it; it must be ACTION_VIEW on
    // bug_tracker_url.
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals(app.getString(StringRes.bug_tracker_url), started.dataString)
  }

  @Test
  fun theTopBarOverflowShowsAboutAsAToastAndExitEndsTheActivity() {
    val activity = start()
    // Idles the main looper three times for 50 ms each, then finds the shown top bar and its
    // "overflow" button. It opens the overflow, waits until the popup list holds label, and clicks
    // that row.
    fun tapInOverflow(label: String) {
      repeat(3) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
      lateinit var bar: TopActionBar
      lateinit var overflow: MenuItemImageView
      assertTrue(AppHarness.waitUntil {
        // Returning false keeps waitUntil polling while no top bar is shown yet.
        bar = AppHarness.views(activity.window.decorView).filterIsInstance<TopActionBar>().firstOrNull { it.isShown } ?: return@waitUntil false
        AppHarness.views(bar).filterIsInstance<MenuItemImageView>().firstOrNull { it.menuItem.text == "overflow" }?.also { overflow = it } != null
      })
      overflow.performClick()
      lateinit var list: MenuItemListView
      assertTrue(AppHarness.waitUntil {
        list = bar.overflowWindow?.contentView?.let { AppHarness.views(it).filterIsInstance<MenuItemListView>().firstOrNull() } ?: return@waitUntil false
        (0 until list.adapter.count).any { (list.adapter.getItem(it) as MenuItem).text == label }
      })
      val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).text == label }
      list.performItemClick(list, position, position.toLong())
    }

    tapInOverflow("About")
    assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() != null })
    // About shows a toast with this text and leaves the activity running.
    assertEquals("File Browser 1.0", ShadowToast.getTextOfLatestToast())
    assertFalse(activity.isFinishing)

    tapInOverflow("Exit")
    assertTrue(activity.isFinishing)
    // Android then stops and destroys the finished activity
    started.single().pause().stop().destroy()
    started.clear()
    assertTrue(activity.isDestroyed)
  }
}
