/*
 * Browses into an item from a dialog by scheduling a stack push task. The item's URI, with its
 * query stripped, selects the next plugin, and that plugin's browse call fills the adapter. The
 * start time serves as a task id that runTask and the success and failure callbacks all share, so
 * those callbacks remove or fail the same task on the adapter's stack. Invoking the action does
 * nothing when the adapter or plugin is missing or the item cannot be browsed.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.stack
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.filebrowser.failTask
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.task.scheduleTask
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.util.Date

internal class BrowseAction(
    val adapter: ListAdapter?, val context: Context,
    val item: Item, val plugin: Plugin?, val stack: Stack
) : () -> Unit {
    override fun invoke() {
        perform()
    }

    private fun perform() {
        // Both values are nullable: the browse closure needs the adapter, and nothing proceeds
        // without a current plugin, even though only nextPlugin is called later.
        if (adapter == null || plugin == null) {
            return
        }
        if (item.canBrowse()) {
            // The !! throws if stripQuery returns null.
            val uri = UriUtils.stripQuery(item.toString())!!
            val nextPlugin = PluginManager.getPluginForUri(uri)
            // When no plugin handles the URI, a short toast reports the failure and no task is
            // scheduled; callSafely wraps the toast.
            if (nextPlugin == null) {
                val failMsg = context.resources.getString(StringRes.browse_failed)
                callSafely {
                    val toast = Toast.makeText(context, failMsg, Toast.LENGTH_SHORT)
                    toast?.show()
                }
                return
            }
            // Start time doubles as the id of the scheduled task
            val uniqueId = Date().time
            // Browsing runs inside the scheduled StackPushTask, sorted alphabetically and using
            // the adapter's current display mode.
            val browseTask = TaskScheduler.scheduleTask(StackPushTask(
                stack, uri, {
                    // A wrapper is unwrapped, so the next plugin browses the delegate item rather
                    // than the wrapper itself.
                    if (item is ItemWrapper) {
                        nextPlugin.browse(
                            item.delegate,
                            FileItemMenu.getDisplayMode(adapter),
                            Plugin.SORT_ALPHA,
                            adapter.stack,
                            adapter
                        )
                    } else {
                        nextPlugin.browse(
                            item,
                            FileItemMenu.getDisplayMode(adapter),
                            Plugin.SORT_ALPHA,
                            adapter.stack,
                            adapter
                        )
                    }
                },
                success = {
                    removeTask(context, uniqueId, adapter.stack)
                },
                failure = { success ->
                    callSafely {
                        // A failed commit still marks the task failed below; only the toast depends on
                        // success.
                        if (!success) {
                            val failMsg = context.resources.getString(StringRes.browse_failed)
                            val toast = Toast.makeText(context, failMsg, Toast.LENGTH_SHORT)
                            toast?.show()
                        }
                        failTask(context, uniqueId, adapter.stack)
                    }
                }
            ))
            // The info map gives the task its progress text and its target URI.
            val infoMap = hashMapOf(
                StackKeys.textKey to context.getString(StringRes.process_browsing),
                StackKeys.targetUriKey to uri
            )
            // The same uniqueId links this run to the removeTask and failTask calls in the
            // callbacks.
            runTask(context, browseTask, infoMap, adapter.stack, uniqueId)
        }
    }
}
