/*
 * Reacts to root-changed messages by rebuilding the root adapter's items through the task
 * executor. When the build succeeds, it replaces the adapter's list with the new items and
 * notifies the adapter of the change.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.os.Handler
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.notifyChange
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule

class RootChangeHandler(private val adapter: RootAdapter) : Handler() {
    override fun handleMessage(msg: Message) {
        if (null != msg) {
            // Any other message code is ignored.
            if (msg.what == What.ROOT_CHANGED.value) {
                TaskExecutors.instance.schedule({
                    adapter.buildItems(
                        adapter.plugin.getContext(),
                        adapter.plugin.id
                    )
                },
                    onSuccess = { result ->
                        adapter.itemList.clear()
                        adapter.itemList.addAll(result)
                        notifyChange(adapter)
                    }
                )
            }
        }
    }
}
