/*
 * Unbinds a service from the activity, passing the activity itself, cast, as the
 * ServiceConnection.
 */
package com.uncopt.android.filebrowser

class UnbindServiceAction internal constructor(val activity: FileBrowserWithAdsGoogle) : () -> kotlin.Unit
{
  override fun invoke(): Unit
  {
    activity.unbindService(activity as android.content.ServiceConnection)
  }
}
