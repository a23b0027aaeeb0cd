package com.uncopt.android.filebrowser

import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.SplitView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two-pane split view: a drag moves the grip, opens the left pane, makes it the active stack, and the position is kept. */
@RunWith(RobolectricTestRunner::class)
class SplitViewTest {
  @Test
  fun draggingTheGripOpensTheLeftPaneAndItsPositionIsSaved() {
    val controller = AppHarness.start()
    val activity = controller.get()
    val split = activity.findViewById<SplitView>(R.id.split_view)!!
    val grip = activity.findViewById<View>(R.id.grip)!!
    val leftPane = split.getChildAt(0)
    assertFalse(split.isOpen())
    assertTrue("grip as wide as its drawable, not the window: " + grip.width, grip.width in 1 until split.width / 4)
    assertTrue(leftPane.right <= 0)

    // a slow drag to the right, from the left edge to 3/4 of the width
    val down = SystemClock.uptimeMillis()
    val y = split.height / 2f
    val target = split.width * 3 / 4f
    fun send(action: Int, x: Float, t: Long) {
      val e = MotionEvent.obtain(down, down + t, action, x, y, 0)
      activity.dispatchTouchEvent(e)
      e.recycle()
    }
    send(MotionEvent.ACTION_DOWN, 5f, 0)
    var x = 5f
    var t = 0L
    while (x < target) { x = minOf(target, x + 10f); t += 50; send(MotionEvent.ACTION_MOVE, x, t) }
    send(MotionEvent.ACTION_MOVE, target, t + 400)
    send(MotionEvent.ACTION_UP, target, t + 800)
    AppHarness.waitUntil(3000) { false }

    assertTrue(split.isOpen())
    assertTrue("grip at " + split.mPosition, split.mPosition >= split.width / 2)
    assertEquals(split.mPosition, leftPane.right)
    val leftList = AppHarness.views(activity.findViewById<View>(Stack.LEFT.id)!!).filterIsInstance<CommonListAdapterView>().first()
    val at = IntArray(2).also { leftList.getLocationInWindow(it) }
    // the left list ends at the grip, its rows laid out
    assertEquals(split.mPosition, at[0] + leftList.width)
    assertTrue(leftList.childCount > 0)
    // the grip stands past the middle, so the left pane is the active stack
    assertEquals(Stack.LEFT, StackManager.getCurrentStack())

    controller.pause().stop()
    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    AppHarness.waitUntil { prefs.getFloat(activity.getString(R.string.grip_position), -1f) >= 0f }
    val saved = prefs.getFloat(activity.getString(R.string.grip_position), -1f)
    assertEquals(split.mPosition.toFloat() / activity.window.decorView.width, saved, 0.01f)
  }
}
