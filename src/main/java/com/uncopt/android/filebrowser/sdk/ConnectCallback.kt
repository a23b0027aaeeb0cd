package com.uncopt.android.filebrowser.sdk

/**
 * Owner of an [SdkItemAdapter] whose content is reloaded on a change notice.
 */
internal interface ConnectCallback {
  val adapter: SdkItemAdapter
}
