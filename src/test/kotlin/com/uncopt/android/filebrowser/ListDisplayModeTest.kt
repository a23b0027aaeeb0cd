/*
 * Opens a folder with two files, taps the Layout button nearest its list twice, and checks the
 * cells' positions and the adapter's display byte after each tap. In list mode b.txt sits below
 * a.txt; in grid mode both share a top and a.txt is left of b.txt.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The bottom bar's List/Grid button lays the folder out as a grid of cells and back as a list of rows. */
@RunWith(RobolectricTestRunner::class)
class ListDisplayModeTest {
  private val dir = File("/sdcard/display-" + System.nanoTime()).apply {
    mkdirs(); File(this, "a.txt").writeText("a"); File(this, "b.txt").writeText("b")
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun listGridToggle() {
    val ui = ListJobs(dir)
    val list = ui.list()
    val layout = AppHarness.app.getString(StringRes.layout)
    fun sideBySide() = ui.cellOf(list, "a.txt").top == ui.cellOf(list, "b.txt").top && ui.cellOf(list, "a.txt").left < ui.cellOf(list, "b.txt").left
    // It starts as a list: b.txt lies below a.txt.
    assertTrue(ui.cellOf(list, "a.txt").top < ui.cellOf(list, "b.txt").top)

    ui.clickButton(list, layout)
    // The layout changes after the click returns, so the positions are polled.
    assertTrue(AppHarness.waitUntil { sideBySide() })
    assertEquals(Plugin.DISPLAY_AS_GRID, list.adapter.displayAsByte())

    ui.clickButton(list, layout)
    assertTrue(AppHarness.waitUntil { ui.cellOf(list, "a.txt").top < ui.cellOf(list, "b.txt").top })
    // A second tap returns to list mode.
    assertEquals(Plugin.DISPLAY_AS_LIST, list.adapter.displayAsByte())
  }
}
