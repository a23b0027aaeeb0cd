package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.Intent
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
}
