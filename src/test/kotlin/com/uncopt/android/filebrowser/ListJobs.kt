package com.uncopt.android.filebrowser

import android.content.Intent
import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.MenuItemImageView
import java.io.File

/** Starts the app on a folder of this machine and works its list, bars and popups as a user would. */
class ListJobs(val dir: File) {
  val uri = "file://${dir.canonicalPath}/"
  val activity = AppHarness.start(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "vnd.android.cursor.dir/*")
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get()

  init { check(AppHarness.waitUntil { listOrNull(uri) != null }) { "$uri not shown" } }

  fun listOrNull(adapterUri: String): CommonListAdapterView? = AppHarness.lists(activity).firstOrNull { it.adapter.toString() == adapterUri }

  /** The list whose adapter stands for [adapterUri], once shown. */
  fun list(adapterUri: String = uri): CommonListAdapterView {
    check(AppHarness.waitUntil { listOrNull(adapterUri) != null }) { "$adapterUri not shown: " + AppHarness.lists(activity).map { it.adapter } }
    return listOrNull(adapterUri)!!
  }

  /** The names the list shows, labels left out. */
  fun names(list: CommonListAdapterView = list()): List<String> =
    AppHarness.listedUris(list).filter { "?label=" !in it }.map { Uri.decode(it.removeSuffix("/").substringAfterLast('/')) }

  /** The shown row or cell of the item named [name] in [list]. */
  fun cellOf(list: CommonListAdapterView, name: String): View {
    val position = AppHarness.listedUris(list).indexOfFirst { Uri.decode(it.removeSuffix("/").substringAfterLast('/')) == name }
    check(position >= 0) { "$name not in ${names(list)}" }
    return checkNotNull(list.findViewWithTag<View>(list.adapter.getItemId(position))) { "$name has no view" }
  }

  /** Clicks the shown bar button labelled [label] that lies nearest to [list] (its own pane). */
  fun clickButton(list: CommonListAdapterView, label: String) {
    val button = AppHarness.views(list.rootView).filterIsInstance<MenuItemImageView>().filter { it.isShown && it.menuItem.text == label }
      .minBy { distance(it, list) }
    button.performClick()
  }

  private fun distance(a: View, b: View): Int {
    val ap = generateSequence(a as View?) { it.parent as? View }.toList()
    val bp = generateSequence(b as View?) { it.parent as? View }.toList()
    return ap.indexOfFirst { it in bp }
  }

}
