/*
 * Checks, through a counting listener, that FocusContainer notifies a listener as soon as it is
 * added and on each update, and that notifyIfChanged fires once per pending change.
 */
package com.uncopt.android.filebrowser.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FocusContainerTest {
  @Test
  fun updateNotifiesAtOnceAndNotifyIfChangedRepeatsItOnlyOnce() {
    var calls = 0
    val listener = object : FocusListener {
      override fun focusChanged() {
        calls++
      }
    }
    // Clears a change left by another test.
    FocusContainer.notifyIfChanged()
    FocusContainer.addListener(listener)
    try {
      // Adding the listener alone counts one call, before any update.
      assertEquals(1, calls)
      FocusContainer.update(7, FocusContainerCategory.SPLIT_ACTION_BAR)
      assertEquals(2, calls)
      assertEquals(7, FocusContainer.stack)
      assertEquals(FocusContainerCategory.SPLIT_ACTION_BAR, FocusContainer.category)
      assertTrue(FocusContainer.isChanged)
      FocusContainer.notifyIfChanged()
      assertEquals(3, calls)
      assertFalse(FocusContainer.isChanged)
      // The change was cleared by the call above, so the count stays at 3.
      FocusContainer.notifyIfChanged()
      assertEquals(3, calls)
    } finally {
      FocusContainer.removeListener(listener)
    }
  }
}
