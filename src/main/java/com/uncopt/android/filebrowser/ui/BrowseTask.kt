/*
 * Starts browsing a location on the stack shown in an action bar's view. A push task loads the
 * list through BrowseListFunction. Its success and failure callbacks close or fail the progress
 * entry that runTask opens, and they find that entry again by the same start time and stack id.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.task.scheduleTask
import java.util.Date

internal class BrowseTask(val adapter : ListAdapter, val activity: Activity, val label : String, private val actionBar : TopActionBar) : () -> Unit {

    fun browse()                                              {
        val stack = StackManager.stackForView(actionBar)
        // This timestamp is the key shared by runTask, removeTask and failTask, so all three must
        // see the same value.
        val startedAt = Date().time
        val pushTask = StackPushTask(
            stack,
            label,
            BrowseListFunction(this, stack),
            success = OnBrowseDoneCallback(this, stack, startedAt),
            failure = OnBrowseFailedCallback(this, stack, startedAt)
        )
        val task = TaskScheduler.scheduleTask(pushTask)
        val title = activity.getString(StringRes.process_browsing) ?: "Browsing"
        val data = hashMapOf(StackKeys.textKey to title, StackKeys.targetUriKey to label)
        runTask(activity, task, data, stack.id, startedAt)
    }

    override fun invoke() {
        this.browse()
    }
}
