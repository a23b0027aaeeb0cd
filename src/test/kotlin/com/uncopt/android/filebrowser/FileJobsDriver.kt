package com.uncopt.android.filebrowser

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.MenuItemImageView
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Drives the started app on a folder of this machine: bar buttons, row menus and dialogs, as a user would. */
class FileJobsDriver(val dir: File) {
  val folderUri = "file://${dir.canonicalPath}/"
  val activity: BootstrapActivity

  init {
    // The app is handed the folder as another app would (a VIEW intent with a folder type).
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(folderUri), "vnd.android.cursor.dir/*")
    activity = AppHarness.start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get()
    check(AppHarness.waitUntil(60000) { listOrNull() != null }) { "folder not shown: " + AppHarness.lists(activity).map { it.adapter } }
  }

  private fun listOrNull() = AppHarness.lists(activity).firstOrNull { it.adapter.toString() == folderUri }

  val list: CommonListAdapterView get() = listOrNull()!!

  /** The names the folder's list shows. */
  fun listedNames(): List<String> = AppHarness.listedUris(list).map { Uri.decode(it.substringBefore('?').removeSuffix("/").substringAfterLast('/')) }

  fun waitForListed(name: String, shown: Boolean = true) = AppHarness.waitUntil { (name in listedNames()) == shown }

  /** Clicks the folder's bottom-bar button with this label. */
  fun clickBar(label: String) {
    val bar = AppHarness.views(activity.window.decorView).filterIsInstance<BottomActionBar>()
      .first { it.isShown && it.adapter.toString() == folderUri }
    AppHarness.views(bar).filterIsInstance<MenuItemImageView>().first { it.menuItem.text == label }.performClick()
  }

  /** Opens the row menu (the thumbnail's dropdown) of the item with this name and picks the entry with this label. */
  fun rowMenu(name: String, label: String) {
    AppHarness.dropdownOf(list, name).performClick()
    AppHarness.popupPick(label)
  }

  /** Waits for a shown dialog of this type; a name dialog also for the free name it proposes (OK turns on). */
  fun <T : Dialog> dialog(type: Class<T>): T {
    var d: Dialog? = null
    check(AppHarness.waitUntil { d = ShadowDialog.getLatestDialog(); type.isInstance(d) && d!!.isShowing }) { "no ${type.simpleName}: $d" }
    if (d is com.uncopt.android.filebrowser.ui.dialog.AbstractNameDialog) check(AppHarness.waitUntil { okButton(d!!).isEnabled }) { "no name proposed" }
    return type.cast(d)
  }

  fun nameField(d: Dialog): EditText = d.findViewById(ViewIds.filename_edit_text)!!

  fun okButton(d: Dialog): TextView = d.findViewById(android.R.id.button1)!!

  /** Types a name and gives the background check time to set the OK button. */
  fun typeName(d: Dialog, name: String): TextView {
    nameField(d).setText(name)
    AppHarness.waitUntil(1500) { false }
    return okButton(d)
  }
}
