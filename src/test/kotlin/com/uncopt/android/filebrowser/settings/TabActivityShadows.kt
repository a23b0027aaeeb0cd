package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.Intent
import android.widget.TabHost
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * The settings tabs are activities that a TabHost runs through a LocalActivityManager. Robolectric's own TabHost
 * shadow only records the tabs, so these two shadows, which replace nothing, let Android's TabHost and TabSpec run.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec

/**
 * LocalActivityManager launches with ActivityThread.startActivityNow, which on SDK 35 first asks whether the intent is
 * an SDK-sandbox activity; Robolectric's package manager cannot answer that. On a device the answer here is no.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
class NoSdkSandboxActivities {
  companion object {
    @Implementation @JvmStatic
    fun isSdkSandboxActivityIntent(context: Context?, intent: Intent?): Boolean = false
  }
}
