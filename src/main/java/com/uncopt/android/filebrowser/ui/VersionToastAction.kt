/*
 * When invoked, shows a short centered toast with the app name and version text.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.widget.Toast
import com.uncopt.android.filebrowser.StringRes

class VersionToastAction(private val resources: Resources,
                         private val context: Context) : () -> Unit {
  override fun invoke() {
    // Looks up the app name by resource name at runtime, as the string "app_name" in the
    // application's own package, rather than through a compiled id.
    val appName = resources.getString(
        resources.getIdentifier("app_name", "string", context.applicationInfo.packageName))
    val version = resources.getString(StringRes.version)
    // The safe call skips centering and showing if makeText yields null.
    Toast.makeText(context, appName + " " + version, Toast.LENGTH_SHORT)?.apply {
      setGravity(Gravity.CENTER, 0, 0)
      show()
    }
  }
}
