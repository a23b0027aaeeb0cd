/*
 * Packs a set of URIs into an archive with the chosen file name once the name dialog's OK is
 * pressed. A single timestamp, taken first, is passed to the plugin's zip call, to both callbacks
 * and to runTask as its id, so all of them refer to the same job. The plugin's result is queued on
 * TaskExecutors with run, name, confirm and cancel handlers. The abort handle that comes back goes
 * to runTask together with the display text and the target URI.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.scheduleQueued
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateArchiveDialog(
    plugin: Plugin,
    filename: String,
    root: Any,
    val uris: Set<*>,
    stackId: Int
) :
    AbstractNameDialog(plugin, filename, root, stackId) {

    override fun getMessage(): Nothing? = null

    override fun getTitle(): String = context!!.getString(StringRes.archive)

    override fun onOk(view: View?) {
        val ts = Date().time
        // The uris set is cast to Set<String> here, and root is passed in its string form.
        val result = plugin.zip(ts, stackId, root.toString(), filename, uris as Set<String>)
        // Results that are not a TaskObject get wrapped
        val task: TaskObject = if (result is TaskObject) result else DelegatingTaskObject(result!!)
        val context = FileBrowserInstance.context
        val aborted = TaskExecutors.scheduleQueued(
            ArchiveRunAction(task),
            nameCallback = ArchiveNameCallback(this, ts, context),
            confirmCallback = ArchiveConfirmCallback(this, ts, context),
            cancelCallback = ArchiveCancelAction(task)
        )
        // The target URI starts from the stack's own URI rather than from root, with its query
        // stripped. Uri.encode leaves '*' unescaped, so it is swapped for %2A, e.g. "a*.zip"
        // becomes "a%2A.zip".
        val stack = StackManager.stackById(stackId)
        context.runTask(
            abort = aborted,
            props = hashMapOf(
                StackKeys.textKey to this.context!!.getString(StringRes.archive),
                StackKeys.targetUriKey to (UriUtils
                    .stripQuery(stack.uri) + Uri.encode(filename)?.replace("\\*".toRegex(), "%2A"))
            ),
            stackId = stackId,
            id = ts
        )
    }
}
