package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.settings.NoSdkSandboxActivities
import com.uncopt.android.filebrowser.settings.RealTabHost
import com.uncopt.android.filebrowser.settings.RealTabSpec
import com.uncopt.android.filebrowser.settings.SettingsDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Super user switch of the General settings swaps the shared shell for this machine's `su` once its `id`
 * check passes. Remount stays off: here `/` is a writable disk, and turning remount off again would run
 * `mount -o remount,ro /` as root.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoSdkSandboxActivities::class, RealTabHost::class, RealTabSpec::class])
class RootModeTest {
  @Test
  fun theSuperUserSwitchRunsTheShellUnderSuAndEnablesRemount() {
    val app = AppHarness.app
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    prefs.edit().putBoolean(app.getString(StringRes.remount_key), false).commit()
    val activity = AppHarness.startWithOwnPlugins().get()
    val general = SettingsDriver.open(activity)
    assertFalse(SettingsDriver.inRow<Switch>(general, "Super user").isChecked)
    assertFalse(SettingsDriver.row(general, "Remount").isEnabled)

    SettingsDriver.inRow<Switch>(general, "Super user").performClick()
    assertTrue(AppHarness.waitUntil { prefs.getBoolean(app.getString(StringRes.super_user_key), false) })
    assertTrue(AppHarness.waitUntil { RootShell.isSuperUserEnabled })
    assertTrue(AppHarness.waitUntil { SettingsDriver.inRow<Switch>(general, "Super user").isChecked })
    assertTrue(SettingsDriver.row(general, "Remount").isEnabled)
    assertFalse(prefs.getBoolean(app.getString(StringRes.remount_key), true))
  }
}
