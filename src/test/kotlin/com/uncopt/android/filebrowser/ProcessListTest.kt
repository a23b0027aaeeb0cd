/*
 * Checks the running-operations dialog of the top bar end to end. A folder is opened in a browser
 * with its own plugins, and a long root-shell command on a side thread keeps a browse of the inner
 * folder in progress. That browse is then canceled from the dialog. The test waits for the shell
 * command to end and uses the dialog's overflow menu to clear the finished entries. The side
 * thread, the 300 ms pause and the join fix the order: shell busy, browse started, cancel, shell
 * free, clear.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.ProcessDialog
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.concurrent.thread

/** The running-operations list of the top bar: a running browse is canceled by a tap, Clear empties the list. */
@RunWith(RobolectricTestRunner::class)
class ProcessListTest {
  /**
   * Made at construction with its inner subfolder, so it exists before the activity lists it;
   * cleanUp removes it afterwards.
   */
  private val dir = File("/sdcard/process-" + System.nanoTime()).apply { File(this, "inner").mkdirs() }
  /**
   * The canonical path with a trailing slash is the form the list adapter's toString gives, which
   * the lookups below compare against.
   */
  private val folder = "file://${dir.canonicalPath}/"
  private val inner = folder + "inner/"

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun aRunningBrowseIsCanceledByATapAndClearEmptiesTheList() {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(folder), "vnd.android.cursor.dir/*")
    val activity = AppHarness.startWithOwnPlugins(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get()
    lateinit var list: CommonListAdapterView
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).firstOrNull { it.adapter.toString() == folder }?.also { list = it } != null && inner in AppHarness.listedUris(list) })

    // A long command holds the shared shell, so the browse of the subfolder keeps running meanwhile.
    val busy = thread { RootShell.runCommand("sleep 8") }
    // Gives the side thread time to take the shell before the subfolder is tapped.
    Thread.sleep(300)
    val position = AppHarness.listedUris(list).indexOf(inner)
    // The row view is found by the tag holding its item id, so the click listener gets the same
    // arguments a real tap would give.
    list.onItemClickListener!!.onItemClick(list, list.findViewWithTag(list.adapter.getItemId(position)), position, position.toLong())

    // Takes the top bar of the pane showing the folder, since each pane has its own.
    AppHarness.views(activity.window.decorView).filterIsInstance<TopActionBar>().first { it.adapter.toString() == folder }.mProcessMenu.performClick()
    var dialog: ProcessDialog? = null
    assertTrue(AppHarness.waitUntil { dialog = ShadowDialog.getLatestDialog() as? ProcessDialog; dialog?.isShowing == true })
    val rows = dialog!!.findViewById<ListView>(ViewIds.process_list)!!
    val entry = dialog!!.mAdapter.items.first { it.entry.value[StackKeys.targetUriKey] == inner }
    // The entry is still unchecked and shown as browsing, so the browse is being held up by the
    // busy shell.
    assertTrue(!entry.checked && AppHarness.app.getString(StringRes.process_browsing) in AppHarness.texts(rows))

    val index = dialog!!.mAdapter.items.indexOf(entry)
    rows.performItemClick(rows.getChildAt(index), index, index.toLong())
    // A tap on the row marks the entry checked and sets its canceled value to the string true.
    assertTrue(AppHarness.waitUntil { entry.checked && entry.entry.value[StackKeys.canceledKey] == "true" })
    assertTrue(AppHarness.waitUntil {
      rows.getChildAt(index)?.findViewById<ImageView>(android.R.id.icon)?.drawable?.let { shadowOf(it).createdFromResId } == Drawable2.ic_menu_canceled
    })
    // Waiting for the sleep to end frees the shell, so the canceled browse can finish before Clear
    // runs.
    busy.join()

    // The title bar's menu: Clear takes the finished operations off the list.
    dialog!!.window!!.decorView.findViewById<View>(ViewIds.overflow)!!.performClick()
    AppHarness.popupPick(AppHarness.app.getString(StringRes.clear))
    assertTrue(AppHarness.waitUntil { entry !in dialog!!.mAdapter.items })
    assertTrue(AppHarness.waitUntil { AppHarness.app.getString(StringRes.no_process) in AppHarness.texts(rows) })
  }
}
