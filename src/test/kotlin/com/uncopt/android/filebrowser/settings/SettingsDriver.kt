package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.os.Looper
import android.preference.Preference
import android.view.View
import android.widget.ListView
import android.widget.TabHost
import com.uncopt.android.filebrowser.AppHarness
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.ui.ShowSettingsAction
import com.uncopt.android.filebrowser.ui.MenuItemImageView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the user's hands do on the settings overlay: its tabs are activities shown inside a TabHost. */
object SettingsDriver {
  /** Taps the bottom bar's Settings button and waits for the overlay's General tab. */
  fun open(activity: Activity): HoloPreferenceActivity {
    AppHarness.views(activity.window.decorView).filterIsInstance<MenuItemImageView>()
      .first { it.menuItem.onClickAction === ShowSettingsAction && it.isShown }.performClick()
    check(AppHarness.waitUntil { host(activity)?.currentView != null }) { "no settings" }
    return shown(activity)
  }

  fun host(activity: Activity): TabHost? =
    AppHarness.views(activity.window.decorView).filterIsInstance<TabHost>().lastOrNull { it.isShown }

  /** The preference activity the front tab shows (the list's context is that activity). */
  fun shown(activity: Activity): HoloPreferenceActivity {
    repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    return host(activity)!!.currentView.findViewById<ListView>(android.R.id.list)!!.context as HoloPreferenceActivity
  }

  /** Taps the tab indicator [index] of the front tab host. */
  fun tab(activity: Activity, index: Int): HoloPreferenceActivity {
    host(activity)!!.tabWidget.getChildTabViewAt(index).performClick()
    return shown(activity)
  }

  /** The row that the list shows for the preference titled [title], bound as the list binds it. */
  fun row(prefs: HoloPreferenceActivity, title: String): View {
    val adapter = prefs.listView.adapter
    val position = (0 until adapter.count).first { (adapter.getItem(it) as Preference).title == title }
    return adapter.getView(position, null, prefs.listView)
  }

  /** The titles of the list's rows, in order. */
  fun titles(prefs: HoloPreferenceActivity) =
    (0 until prefs.listView.adapter.count).map { (prefs.listView.adapter.getItem(it) as Preference).title.toString() }

  inline fun <reified T : View> inRow(prefs: HoloPreferenceActivity, title: String): T =
    AppHarness.views(row(prefs, title)).filterIsInstance<T>().first()

  /** Waits for an app dialog titled [title] and returns it. */
  fun dialog(title: String): AlertDialog {
    check(AppHarness.waitUntil {
      (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && title in AppHarness.texts(it.window!!.decorView) } == true
    }) { "no dialog $title" }
    return ShadowDialog.getLatestDialog() as AlertDialog
  }
}
