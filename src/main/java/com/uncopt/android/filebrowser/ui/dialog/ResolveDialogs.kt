/*
 * Builds the chooser dialogs for opening or sharing a file and resolves the display label of each
 * activity they list. Both factory methods construct the dialog, passing the context twice, then
 * set its window background to the dialog drawable, skipping that step when the dialog has no
 * window. getAppLabel is also used by ResolveInfoAdapter to label each row.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.sdk.AlertDialog
import java.util.ArrayList

object ResolveDialogs {
    val instance get() = this

   fun createPopupDialog(context: Context, infos: List<ActivityEntry>, uri: String, mimeType: MimeType?): AlertDialog {
      return PopupDialog(mimeType, uri, infos, context, context).also {
         it.window?.setBackgroundDrawableResource(Drawable2.dialog)
      }
   }

   fun createSharePopupDialog(context: Activity, infos: List<ActivityEntry>, contentUris: ArrayList<Uri>, name: String): AlertDialog {
      return SharePopupDialog(context, contentUris, infos, name, context).also {
         it.window?.setBackgroundDrawableResource(Drawable2.dialog)
      }
   }

   fun getAppLabel(packageManager: PackageManager, info: ActivityEntry): String {
      val cn = ComponentName(info.packageName, info.activityName)
      return try {
         val ai: ActivityInfo? = packageManager.getActivityInfo(cn, 0)
         ai!!.loadLabel(packageManager).toString()
      }
      catch (e: PackageManager.NameNotFoundException) {
         // An activity the package manager cannot find is shown by its activity name instead of
         // its label.
         info.activityName
      }
   }
}
