/*
 * Creates a folder named filename under root through the plugin, wraps the result as a TaskObject
 * and schedules it with success, error and cancel handlers. One timestamp key links those handlers
 * to the entry that runTask adds to stack stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateFolderDialog(plugin: Plugin, filename: String, root: Any, stackId: Int) :
    AbstractNameDialog(plugin, filename, root, stackId) {

    override fun getTitle(): String =
        context?.getString(R.string.new_folder_title)!!
    override fun getMessage(): Nothing? =
        null
    override fun isDir(): Boolean =
        true

    override fun onOk(view: View?) {
        // A plugin result that is not already a TaskObject is wrapped in DelegatingTaskObject, and
        // a null result throws on the !!.
        val task = plugin.newFolder(root.toString(), filename).let {
            it as? TaskObject ?: DelegatingTaskObject(it!!)
        }
        val ctx = FileBrowserInstance.context
        val key = Date().time
        val taskCallable = TaskExecutors.schedule(
                RunTaskCallable(task),
                onSuccess = OnCreateFolderDone(this, ctx, key),
                onError = OnCreateFolderFailed(this, ctx, key),
                onCancel = CancelFolderTaskAction(task)
        )
        val args = hashMapOf<String,Any>(
          StackKeys.textKey to context?.getString(R.string.new_folder_title)!!,
          StackKeys.targetUriKey to UriUtils.stripQuery(root.toString()) + Uri.encode(filename)?.replace(Regex("\\*"), "%2A")
        )
        ctx.runTask(taskCallable, args, stackId, key)
    }
}
