/*
 * Robolectric tests of the ad area, the billing check and the store links. start opens a window
 * through AppHarness and keeps its controller for closeWindows. The checks use ids from
 * ViewIdResources, the app's shared preferences and the shadows' records of started services and
 * activities, and the billing answer is given by calling the app's ServiceConnection by hand.
 */
package com.uncopt.android.filebrowser

import android.content.ComponentName
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.os.Binder
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import com.google.ads.AdView
import com.uncopt.android.filebrowser.free.ViewIdResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
  private val started = mutableListOf<ActivityController<BootstrapActivity>>()

  /** Starts the program; the windows it opened close after the test, as when the user leaves it. */
  private fun start() = AppHarness.start().also { started += it }.get()

  /**
   * Each controller goes through pause, stop and destroy in that order.
   */
  @After fun closeWindows() { started.forEach { it.pause().stop().destroy() } }

  private val app get() = AppHarness.app

  @Test
  fun theBannerFillsTheAdAreaAndItsCloseButtonSwapsItForTheReplacement() {
    val activity = start()
    val banners = activity.findViewById<ViewGroup>(ViewIdResources.admob_container)!!
    val replacement = activity.findViewById<View>(ViewIdResources.admob_replacement)!!
    assertTrue(banners.findViewById<View>(ViewIdResources.admob) is AdView)

    // After the click the AdView must be gone from the container, not just hidden, since
    // findViewById would still find a hidden view.
    activity.findViewById<View>(ViewIdResources.ad_close)!!.performClick()

    assertNull(banners.findViewById<View>(ViewIdResources.admob))
    assertEquals(View.VISIBLE, replacement.visibility)
  }

  @Test
  fun billingIsAskedAtStartAndAnUnpaidAnswerKeepsTheAds() {
    // The service count is read before start, so the request must come from the app's own
    // start-up.
    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    // start-up found no purchase record and asked the store's billing service
    assertEquals(1, shadowOf(app).allStartedServices.count { it.`package` == "com.android.vending" })
    assertNull(prefs.getString("KEYR2", null))
    val activity = start()

    // the store answers through the billing stand-in, which owns nothing for anyone
    (app as ServiceConnection).onServiceConnected(ComponentName("com.android.vending", "Store"), Binder())

    // After the empty answer, KEYR2 holds "0" and KEYR1 has been filled in the shape the pattern
    // requires.
    assertEquals("0", prefs.getString("KEYR2", null))
    assertTrue(prefs.getString("KEYR1", null)!!.matches(Regex("2[0-9]{7}[a-z]{8}")))
    // With nothing bought, the container still holds the banner, its replacement row and the close
    // button.
    val container = activity.findViewById<ViewGroup>(ViewIdResources.ad_container)!!
    assertTrue(container.findViewById<View>(ViewIdResources.admob) is AdView)
    assertNotNull(container.findViewById<View>(ViewIdResources.admob_replacement))
    assertNotNull(container.findViewById<View>(ViewIdResources.ad_close))
    // and a later window keeps them too
    val again = start()
    assertTrue(again.findViewById<View>(ViewIdResources.admob) is AdView)
  }

  @Test
  fun rateUpgradeAndRemoveAdsOpenTheStorePagesOfThisAppAndOfTheProVersion() {
    // The store package is installed before start; each click is then checked by the data URI of
    // the activity it started.
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
    val activity = start()

    activity.findViewById<View>(ViewIdResources.rate)!!.performClick()
    assertEquals("market://details?id=" + app.packageName, shadowOf(activity).nextStartedActivity.dataString)
    activity.findViewById<View>(ViewIdResources.upgrade)!!.performClick()
    assertEquals("market://details?id=com.uncopt.android.filebrowser.pro", shadowOf(activity).nextStartedActivity.dataString)

    // A tap on the replacement row asks the billing service for a purchase; unpaid, it ends in the upgrade page.
    activity.findViewById<View>(ViewIdResources.admob_replacement)!!.performClick()
    // The purchase answer comes later, so the test polls until an activity has been started; if
    // waitUntil returns false, the test fails.
    assertTrue(AppHarness.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
    assertEquals("market://details?id=com.uncopt.android.filebrowser.pro", shadowOf(activity).nextStartedActivity.dataString)
    // The banner stays after the unpaid purchase attempt.
    assertTrue(activity.findViewById<View>(ViewIdResources.admob) is AdView)
  }
}
