/*
 * Creates a file with the chosen name under root when the name dialog's OK is pressed. The
 * plugin's newFile result is turned into a TaskObject and queued on TaskExecutors with run, name,
 * confirm and cancel handlers. The abort handle that comes back goes to runTask along with display
 * text and a target URI.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.scheduleQueued
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateFileDialog(
    plugin: Plugin,
    filename: String,
    root: Any,
    stackId: Int
) : AbstractNameDialog(plugin, filename, root, stackId) {

    override fun getMessage(): Nothing? = null

    override fun getTitle(): String = context!!.getString(StringRes.new_file_title)

    override fun onOk(view: View?) {

        // Unlike archiving, this plugin call takes no timestamp. The ts taken below only links the
        // callbacks with the runTask entry.
        val result = plugin.newFile(root.toString(), filename)
        // Results that are not a TaskObject get wrapped
        val task: TaskObject = if (result is TaskObject) result else DelegatingTaskObject(result!!)
        val context = FileBrowserInstance.context
        val ts = Date().time
        val abort = TaskExecutors.scheduleQueued(
            CreateFileRunAction(task),
            nameCallback = CreateFileNameCallback(this, context, ts),
            confirmCallback = CreateFileConfirmCallback(this, context, ts),
            cancelCallback = CreateFileCancelAction(task)
        )

        // Here the target URI is built from root rather than from the stack's URI. '*' is written
        // as %2A because Uri.encode leaves it as is.
        context.runTask(
            abort = abort,
            props = hashMapOf(
                StackKeys.textKey to this.context!!.getString(StringRes.new_file_title),
                StackKeys.targetUriKey to (UriUtils.stripQuery(root.toString())
                        + Uri.encode(filename)?.replace("\\*".toRegex(), "%2A"))

            ),
            stackId = stackId,
            id = ts
        )

    }
}
