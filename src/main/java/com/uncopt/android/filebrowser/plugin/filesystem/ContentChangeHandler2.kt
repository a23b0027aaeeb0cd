/*
 * A Handler that polls for changes on the given looper. Each CONTENT_CHANGED message queues the
 * next one after the plugin's messageDelay, then asks the owner to notifyChange with its item,
 * list and sort order, unless updates are paused.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uncopt.android.filebrowser.sdk.isUpdtPaused

internal class ContentChangeHandler2(
  private val owner: FileInfoAdapter,
  private val adapter: FileInfoAdapter,
  looper: Looper
) : Handler(looper) {
  override fun handleMessage(msg: Message) {
    // Messages of any other kind are ignored.
    if (msg != null && msg.what == com.uncopt.android.filebrowser.message.What.CONTENT_CHANGED.value) {
      // Reschedules itself so content changes keep being picked up
      removeMessages(com.uncopt.android.filebrowser.message.What.CONTENT_CHANGED.value)
      // Because removeMessages runs just before this, at most one CONTENT_CHANGED is ever queued,
      // so checks stay one messageDelay apart.
      sendEmptyMessageDelayed(
        com.uncopt.android.filebrowser.message.What.CONTENT_CHANGED.value,
        owner.plugin.messageDelay
      )
      // Rescheduling continues while paused; only the notification is skipped.
      if (!owner.isUpdtPaused()) owner.notifyChange(owner.plugin, adapter, owner.item, owner.itemList, owner.sortBy)
    }
  }
}
