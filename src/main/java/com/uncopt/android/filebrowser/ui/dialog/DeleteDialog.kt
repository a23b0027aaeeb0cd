/*
 * Confirms deletion of items through the plugin. The message names the single item or gives the
 * count, and OK schedules the plugin's delete task with success, error and cancel handlers. One
 * timestamp key links those handlers to the entry that runTask adds to stack stackId, labelled
 * with a target URI.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.Date

class DeleteDialog(
    val plugin: Plugin, val items: Collection<String>, val stackId: Int,
    val clearSelection: Boolean = true
) : AlertDialog(FileBrowserInstance.activity) {

    /**
     * With one item the message shows that item's file name; otherwise it shows the count, so
     * three items fill the plural format with 3.
     */
    override fun getMessage(): String? {
        val selectedCount = items.size;
        return context!!.let {
            if (selectedCount == 1) {
                val format = it.getString(R.string.delete_selected_item_format)!!
                val file = items.iterator().next().toString()
                format.format(UriUtils.getFileName(file))
            } else {
                val format = it.getString(R.string.delete_selected_items_format)!!
                format.format(selectedCount)
            }
        }
    }
    override fun getTitle(): String {
        return context?.getString(R.string.delete_items)!!
    }
    override fun onOkClick(view: View?) {
        // With no items, OK schedules no task.
        if (items.size != 0) {
            val task = plugin.delete(items).let {
                it as? TaskObject ?: DelegatingTaskObject(it!!)
            }
            val ctx = FileBrowserInstance.context
            val key = Date().time
            val taskCallable = TaskExecutors.schedule(
                RunFolderTaskCallable(task),
                onSuccess = OnDeleteDone(this, key, ctx),
                onError = OnDeleteFailed(this, key, ctx),
                onCancel = CancelDeleteTaskAction(task)
            )
            // The first item's parent is looked up before the branch below, so a null parent
            // throws on the !! even when only one item is deleted.
            val undoUri = plugin.parentUri(items.iterator().next().toString())!!
            val args = HashMap<String, String>(4)
            args[StackKeys.textKey] = ctx.getString(R.string.process_delete_label) ?: "Deleting in "

            // A single deletion targets the item itself, while several items target the parent URI
            // that the plugin reports for the first item.
            if (items.size == 1) {
                args[StackKeys.targetUriKey] = items.iterator().next()
            } else {
                args[StackKeys.targetUriKey] = undoUri
            }
            ctx.runTask(taskCallable, args, stackId, key)
        }
    }
}
