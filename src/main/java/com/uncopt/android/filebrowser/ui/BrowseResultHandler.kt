/*
 * Turns a resolved parent path into a browse step on a stack: a non-null path becomes a
 * StackPushTask whose browse, success and failure functions each wrap this handler, and the
 * scheduled task is handed to runTask with the click time.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler

internal class BrowseResultHandler(
    val link: ParentLinkSpan,
    val time: Long,
    val stack: Stack
) {

    fun onPathResolved(path: String?) {
        // A null path, as ParentLinkSpan returns when no plugin handles the URI, starts nothing
        // and shows no progress.
        path?.let {
            val task = StackPushTask(
                    stack, it, PluginBrowseFunction(this),
                    success = FileActionFunction(this),
                    failure = FlagToggleFunction(this)
            )
            val runnable = TaskScheduler.scheduleTask(
                    TaskExecutors.instance,
                    task
            )
            with(link.activity) {
                runTask(this, runnable, hashMapOf(
                        StackKeys.textKey to getString(StringRes.process_browsing)!!,
                        StackKeys.targetUriKey to it
                    ), stack.id, time)
            }
        }
    }
}
