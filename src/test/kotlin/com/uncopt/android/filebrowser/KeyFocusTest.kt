package com.uncopt.android.filebrowser

import android.view.KeyEvent
import android.view.View
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.ui.MenuItemListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** With a keyboard the split view holds the focus; D-pad moves the focused row, the menu key opens its menu, Enter opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class KeyFocusTest {
  @Test
  fun dpadMovesTheFocusedRowMenuKeyShowsItsMenuEnterOpensIt() {
    val dir = File("/sdcard/keys-" + System.nanoTime())
    File(dir, "inner").mkdirs()
    File(dir, "b.txt").writeText("b")
    try {
      val activity = AppHarness.startAt(dir).get()
      val split = activity.findViewById<View>(R.id.split_view)!!
      assertTrue(AppHarness.waitUntil { split.isFocused })
      val main = { AppHarness.mainList(activity) }
      // as the window passes a key: the pre-IME stage, then the activity
      fun key(code: Int) {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
          val e = KeyEvent(action, code)
          if (!activity.window.decorView.dispatchKeyEventPreIme(e)) activity.dispatchKeyEvent(e)
        }
        AppHarness.waitUntil(300) { false }
      }
      val innerRow = { AppHarness.rowOf(main(), "inner/") }
      // the focus steps over the section labels, down to the last row and no further
      repeat(3) { key(KeyEvent.KEYCODE_DPAD_DOWN) }
      assertTrue(AppHarness.rowOf(main(), "b.txt").isSelected)
      key(KeyEvent.KEYCODE_DPAD_UP)
      assertTrue(innerRow().isSelected)

      key(KeyEvent.KEYCODE_M)
      val popup = shadowOf(AppHarness.app).latestPopupWindow
      assertTrue(popup != null && popup.isShowing)
      val menu = AppHarness.views(popup!!.contentView).filterIsInstance<MenuItemListView>().first()
      assertEquals("Browse", (menu.adapter.getItem(0) as MenuItem).text.toString())
      popup.dismiss()

      key(KeyEvent.KEYCODE_ENTER)
      assertTrue(AppHarness.waitUntil { main().adapter.toString().endsWith("/inner/") })
    } finally {
      dir.deleteRecursively()
    }
  }
}
