/*
 * Supplies the rename flavour of the name dialog from AbstractNameDialog, with a title, no message
 * and directory detection taken from the item's path. When the user confirms, it queues a rename
 * task on the shared executors and hands that task to runTask along with display parameters for
 * the given stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import java.util.Date

class RenameDialog(plugin: Plugin, val adapter: ListAdapter?, filename: String, val item: Any,
                   root: Any, stackId: Int) : AbstractNameDialog(plugin, filename, root, stackId) {
    override fun getTitle(): String =
        context?.getString(StringRes.rename) ?: throw NullPointerException()

    override fun getMessage(): Nothing? =
        null

    override fun isDir(): Boolean {
        // The item counts as a directory only when its string form resolves to the accessor's
        // directory type.
        return UriUtils.instance.getFileType(item.toString()) == Flags.accessor.directoryType()
    }

    override fun onOk(view: View?) {
        val app = FileBrowserInstance.instance.context
        // This single timestamp goes to the result handler, the completion callback and runTask.
        val now = Date().time
        val path = item.toString()
        val callable = RenameTask(this, path)
        val handler = RenameResultHandler(this, app, path, now)
        val callback = RenameCompleteCallback(this, app, now)
        val runnable = TaskScheduler.scheduleQueued(TaskExecutors.instance, callable,
                null, null, handler, callback, null)
        // The target URI is the item's path with its query stripped, and a null from either lookup
        // throws through the !! operator.
        val params = hashMapOf(StackKeys.textKey to app.getString(StringRes.rename)!!,
                StackKeys.targetUriKey to UriUtils.instance.stripQuery(item.toString())!!)
        runTask(app, runnable, params, stackId, now)
    }
}
