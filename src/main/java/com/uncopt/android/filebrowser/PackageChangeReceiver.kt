/*
 * Reacts to package add, remove and change broadcasts by sorting the packages behind the
 * broadcast's uid. A name under the plugins prefix marks plugins as changed. Any other name under
 * the app prefix starts a scan of installed apps that opens an error screen naming the first such
 * app. The plugin list is reloaded once, after the loop, however many plugin packages share the
 * uid.
 */
package com.uncopt.android.filebrowser

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build

class PackageChangeReceiver(val application:Application):BroadcastReceiver() {
  override fun onReceive(context:Context?,intent:Intent?) {
    if(context==null) {
      return
    }
    if(intent==null) {
      return
    }
    // Broadcasts without a uid extra, or with a negative one, are ignored; -1 is also the value
    // read when the extra is absent.
    val hasUid=intent.hasExtra(Intent.EXTRA_UID)
    if(!hasUid) {
      return
    }
    val uid=intent.getIntExtra(Intent.EXTRA_UID,-1)
    if(uid<0) {
      return
    }
    val action=intent.action
    val pluginsChanged=Intent.ACTION_PACKAGE_REMOVED==action||Intent.ACTION_PACKAGE_ADDED==action||Intent.ACTION_PACKAGE_CHANGED==action
    if(!pluginsChanged) {
      return
    }
    // When the package manager returns no packages for the uid, the name comes from the intent's
    // data uri, giving a one-element array.
    val packagesForUid=context.packageManager?.getPackagesForUid(uid)
      ?:intent.data?.schemeSpecificPart?.let { arrayOf(it) }
    if(packagesForUid==null) {
      return
    }
    var pluginChanged=false
    for(packageName in packagesForUid) {
      if(!packageName.startsWith("com.uncopt.android.filebrowser.")) {
        continue
      }
      val myPlugin=packageName.startsWith("com.uncopt.android.filebrowser.plugins.")
      if(!myPlugin) {
        // a package under the app's prefix that is not a plugin
        warnAboutForeignApps()
      } else {
        pluginChanged=true
      }
    }
    if(pluginChanged) {
      PluginRegistry.loadPlugins(application)
    }
  }

  fun warnAboutForeignApps() {
    val manager=application.packageManager
    val mineName=application.packageName
    val applications=manager?.getInstalledApplications(0)
    if(applications==null) {
      return
    }
    var doubtfulApplication:ApplicationInfo?=null
    for(info in applications) {
      val name=info.packageName
      if(name==null) {
        continue
      }
      val myPlugin=name.startsWith("com.uncopt.android.filebrowser.")&&name!=mineName
      if(!myPlugin) {
        continue
      }
      val rightPlugin=name.startsWith("com.uncopt.android.filebrowser.plugins.")
      if(rightPlugin) {
        continue
      }
      doubtfulApplication=info
      break
    }
    if(doubtfulApplication==null) {
      return
    }
    val doubtfulActivityName=doubtfulApplication.loadLabel(manager)
    val activity=Intent(application,ErrorActivity::class.java)
    // FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older releases finish each
    // activity in FileBrowserInstance.activities by hand before the error screen starts in a new
    // task.
    val flags=if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
      for(floatingActivity in FileBrowserInstance.activities) {
          floatingActivity.finish()
        }
        Intent.FLAG_ACTIVITY_NEW_TASK
      }else {
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      }
    activity.flags=flags
    activity.putExtra("name",doubtfulActivityName)
    application.startActivity(activity)
  }
}
