/*
 * Starts the app and checks that it shows exactly two lists, one per pane, and that each of them
 * lists at least one uri.
 */
package com.uncopt.android.filebrowser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun theAppStartsAndBothPanesListThePlugins() {
    val activity = AppHarness.start().get()
    val lists = AppHarness.lists(activity)
    assertEquals(2, lists.size)
    for (list in lists) {
      val uris = AppHarness.listedUris(list)
      // The uris serve as the failure message, so an empty pane shows up as [].
      assertTrue(uris.toString(), uris.isNotEmpty())
    }
  }
}
