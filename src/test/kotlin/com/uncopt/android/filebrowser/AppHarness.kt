package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.FastTextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The host's part: starts the program from its launcher intent and runs the main looper while its tasks work. */
object AppHarness {
  val app: FileBrowser get() = RuntimeEnvironment.getApplication() as FileBrowser

  /** The manifest's launcher intent, resolved to the activity behind its alias. */
  fun launcherIntent(): Intent {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  fun start(intent: Intent = launcherIntent()): ActivityController<BootstrapActivity> {
    val controller = Robolectric.buildActivity(BootstrapActivity::class.java, intent).setup()
    waitUntil { lists(controller.get()).size >= 2 && lists(controller.get()).all { it.adapter.count > 0 } }
    return controller
  }

  /** Installs another app's activity [component], labelled [label], that takes [action] for [types] (and [scheme]). */
  fun installApp(component: ComponentName, label: String, action: String, scheme: String?, vararg types: String): ComponentName {
    val pm = shadowOf(app.packageManager)
    pm.addActivityIfNotPresent(component).nonLocalizedLabel = label
    pm.addIntentFilterForActivity(component, IntentFilter(action).apply {
      addCategory(Intent.CATEGORY_DEFAULT); scheme?.let { addDataScheme(it) }; types.forEach { addDataType(it) } })
    return component
  }

  /** Runs the main looper until [condition] holds; background tasks run on their own threads meanwhile. */
  fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return true
      Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return condition()
  }

  fun lists(activity: Activity): List<CommonListAdapterView> =
    views(activity.window.decorView).filterIsInstance<CommonListAdapterView>().filter { it.isShown }

  fun views(root: View): List<View> =
    if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

  /** The texts that the shown views draw, in view order. */
  fun texts(root: View): List<String> = views(root).filter { it.isShown }.mapNotNull {
    when (it) {
      is TextView -> it.text?.toString()
      is FastTextView -> FastTextView::class.java.getDeclaredField("text").let { f -> f.isAccessible = true; f.get(it)?.toString() }
      else -> null
    }
  }.filter { it.isNotBlank() }

  /** The items each shown list holds, by their uris. */
  fun listedUris(list: CommonListAdapterView): List<String> =
    (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

  /** Starts the program on [folder] (a directory intent, as a file manager's caller sends it). */
  fun startAt(folder: java.io.File): ActivityController<BootstrapActivity> {
    val uri = android.net.Uri.fromFile(folder).toString() + "/"
    val controller = start(Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse(uri), "vnd.android.cursor.dir/*"))
    waitUntil { lists(controller.get()).any { l -> listedUris(l).any { it.startsWith(uri) } } }
    return controller
  }

  /** Taps the row of the item whose uri ends with [name] in the first shown list that holds it. */
  fun tapItem(activity: Activity, name: String) {
    val list = lists(activity).first { l -> listedUris(l).any { it.endsWith(name) } }
    val position = listedUris(list).indexOfFirst { it.endsWith(name) }
    list.findViewWithTag<View>(list.adapter.getItemId(position))!!.performClick()
  }

  /** The shown list of the MAIN pane (or of [stack]'s pane). */
  fun mainList(activity: Activity, stack: com.uncopt.android.filebrowser.stack.Stack = com.uncopt.android.filebrowser.stack.Stack.MAIN): CommonListAdapterView =
    views(activity.findViewById<View>(stack.id)!!).filterIsInstance<CommonListAdapterView>().first { it.isShown }

  /** Clicks the shown bar button labelled [label] in [stack]'s pane. */
  fun clickButton(activity: Activity, stack: com.uncopt.android.filebrowser.stack.Stack, label: String) =
    views(activity.findViewById<View>(stack.id)!!).filterIsInstance<com.uncopt.android.filebrowser.ui.MenuItemImageView>()
      .first { it.isShown && it.menuItem.text == label }.performClick()

  /** The laid-out row of [list] whose item uri ends with [name] (the row view the user taps). */
  fun rowOf(list: CommonListAdapterView, name: String): View {
    val position = listedUris(list).indexOfFirst { it.substringBefore('?').endsWith("/$name") }
    check(position >= 0) { "$name not in ${listedUris(list)}" }
    return checkNotNull(list.findViewWithTag<View>(list.adapter.getItemId(position))) { "$name has no row" }
  }

  /**
   * Robolectric keeps Kotlin objects from one test to the next while each test has a new application: once this
   * application's own setup has ended, the plugins an earlier test's application set up are set up again for this
   * one, as in a new process. Then the program starts as [start] does.
   */
  fun startWithOwnPlugins(intent: Intent = launcherIntent()): ActivityController<BootstrapActivity> {
    check(waitUntil { shadowOf(app).registeredReceivers.any { it.broadcastReceiver is PackageChangeReceiver } })
    if (PluginRegistry.getPluginsCopy().any { it.getContext() !== app }) {
      (PluginRegistry::class.java.getDeclaredField("homePlugins").apply { isAccessible = true }.get(PluginRegistry) as MutableList<*>).clear()
      PluginRegistry.setup(app, false)
    }
    return start(intent)
  }

  /** From the home list, taps the device storage row, then the rows of [dir]'s folders below /sdcard; waits for its list. */
  fun browseTo(activity: Activity, dir: java.io.File, stack: com.uncopt.android.filebrowser.stack.Stack = com.uncopt.android.filebrowser.stack.Stack.MAIN): CommonListAdapterView {
    val list = { mainList(activity, stack) }
    waitUntil { listedUris(list()).contains("file:///sdcard/") && list().childCount > 1 }
    var uri = "file:///sdcard/"
    rowOf(list(), "sdcard/").performClick()
    for (part in dir.canonicalPath.removePrefix("/sdcard/").split('/')) {
      check(waitUntil { list().adapter.toString() == uri && listedUris(list()).any { it.endsWith("/$part/") } }) { "$uri: no $part" }
      rowOf(list(), "$part/").performClick()
      uri += "$part/"
    }
    check(waitUntil { list().adapter.toString() == uri && list().childCount > 0 }) { "not shown: $uri" }
    return list()
  }

  /** The dropdown (the row's thumbnail, which opens the item menu) of the item named [name] under [root]. */
  fun dropdownOf(root: View, name: String): View {
    val tag = com.uncopt.android.filebrowser.plugin.filesystem.DropdownClickListener::class.java.getDeclaredField("tag").apply { isAccessible = true }
    return views(root).firstOrNull {
      val l = shadowOf(it).onClickListener
      l is com.uncopt.android.filebrowser.plugin.filesystem.DropdownClickListener &&
        android.net.Uri.decode(tag.get(l).toString().substringBefore('?')).removeSuffix("/").endsWith("/$name")
    } ?: error("no row menu for $name")
  }

  /** The menu list of the popup window that shows now. */
  fun shownPopupMenu(): com.uncopt.android.filebrowser.ui.MenuItemListView {
    var menu: com.uncopt.android.filebrowser.ui.MenuItemListView? = null
    check(waitUntil {
      menu = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView
        ?.let { views(it) }?.filterIsInstance<com.uncopt.android.filebrowser.ui.MenuItemListView>()?.firstOrNull()
      menu != null
    }) { "no popup menu" }
    return menu!!
  }

  /** The labels of the popup menu that shows now. */
  fun popupLabels(): List<String> = shownPopupMenu().let { m ->
    (0 until m.adapter.count).map { (m.adapter.getItem(it) as com.uncopt.android.filebrowser.sdk.MenuItem).text.toString() }
  }

  /** Picks the entry labelled [label] in the popup menu that shows now. */
  fun popupPick(label: String) {
    val m = shownPopupMenu()
    val position = popupLabels().indexOf(label)
    check(position >= 0) { "no $label in ${popupLabels()}" }
    m.performItemClick(m.adapter.getView(position, null, m), position, m.adapter.getItemId(position))
  }
}
