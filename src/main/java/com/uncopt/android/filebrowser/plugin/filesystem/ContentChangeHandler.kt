/*
 * Polls mount entries on the given looper and refreshes the adapter when a new one appears. Each
 * CONTENT_CHANGED message schedules the next one after the plugin's messageDelay. Unless updates
 * are paused, it then matches current mount entries to adapter items by toString(). Only a mount
 * missing from the list triggers a refresh, which replaces the list, sorts it by category and
 * notifies the adapter.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.isUpdtPaused
import com.uncopt.android.filebrowser.sdk.notifyChange
import java.util.Collections

class ContentChangeHandler internal constructor(private val adapter: RootAdapter, looper: Looper?) :
    Handler(checkNotNull(looper)) {

    override fun handleMessage(msg: Message) {
        if (msg != null && msg.what == What.CONTENT_CHANGED.value) {

            // Detect if there was a new mount and add it
            removeMessages(What.CONTENT_CHANGED.value)
            // Dropping queued copies first leaves a single pending tick, and rescheduling before
            // the pause check keeps polling alive while paused.
            sendEmptyMessageDelayed(What.CONTENT_CHANGED.value, adapter.plugin.messageDelay)

            if (adapter.isUpdtPaused()) { //check if updates are paused, exit, do nothing
                return
            }

            val list = MountPoints.getMountEntries(adapter.plugin.id, false)
            var needUpdate = false

            loop@ for (mount in list) {
                for (i in adapter.itemList.indices) {
                    if (adapter.itemList[i].toString() == mount.toString()) {
                        continue@loop //found! continue with next
                    }
                }

                // mount not in the list yet, replace existing list and notify change
                needUpdate = true
                break@loop
            }

            if (needUpdate) {
                // The list is swapped inside the runnable posted to FileBrowserInstance.handler,
                // not on this looper.
                FileBrowserInstance.handler.post {
                    adapter.itemList.clear()
                    adapter.itemList.addAll(list)
                    Collections.sort(adapter.itemList, SortKeyComparator())
                    adapter.notifyChange()
                }
            }
        }
    }
}
