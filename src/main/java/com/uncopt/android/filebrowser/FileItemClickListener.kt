/*
 * Handles a tap on a file-list row. While the selection bar is showing, the tap toggles the row's
 * checked state; otherwise it works out what the item allows and then browses into it, executes it
 * or opens it. Browsing and opening are queued through runTask with a timestamp and a label map,
 * while execution runs at once through the plugin. The listener detaches itself when a click
 * starts, and each branch reattaches it either directly or from a task callback, so only one click
 * is handled at a time.
 */
package com.uncopt.android.filebrowser

import android.util.Log
import android.view.View
import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.stack
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.dialog.FileItemMenu
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import java.util.Date

/**
 * Keeps the owning fragment, the list whose click listener it toggles, and the adapter that
 * supplies items and, through plug() and stack, the plugin and stack used by every action.
 */
class FileItemClickListener(
    private val host: FileListFragment,
    private val listView: CommonListAdapterView,
    internal val adapter: ListAdapter
) : ListAdapterView.OnItemClickListener {

    override fun onItemClick(parent: ListAdapterView, view: View, position: Int, id: Long) {
        // Ignore further clicks until this one has been handled; the listener is re-attached afterwards.
        listView.onItemClickListener = null

        try {
            val item = adapter.getItem(position)
            val tag = item.toString()
            val plugin = adapter.plug()

            if (item != null) {
                val context = FileBrowserInstance.context

                // In selection mode a tap only flips the check state and reattaches the listener,
                // so nothing is browsed or opened.
                if (host.isSelectionBarVisibleFor(view)) {
                    listView.setItemChecked(position, !listView.isItemChecked(position))
                    listView.onItemClickListener = this
                } else {
                    val pickerArgs = host.getPickerArgsFor()

                    val canBrowse: Boolean
                    val canExecute: Boolean
                    val canOpen: Boolean

                    // canExecute is false whenever canBrowse is true, and canOpen is false
                    // whenever canExecute is true; canBrowse and canOpen can both be true, and
                    // then the branches below try browse first and fall back to open when
                    // isVisibleUriFor rejects the item.
                    if (item is Item) {
                        canBrowse = item.canBrowse()
                        canExecute = !canBrowse && item.canExecute()
                        canOpen = !canExecute && item.canOpen() && pickerArgs.second == null
                    } else {
                        // Items that are not Item instances are wrapped so the same three checks
                        // apply.
                        val wrapper = ItemWrapper(item)
                        canBrowse = wrapper.canBrowse()
                        canExecute = !canBrowse && wrapper.canExecute()
                        canOpen = !canExecute && wrapper.canOpen() && pickerArgs.second == null
                    }

                    if (canBrowse && host.isVisibleUriFor(tag, pickerArgs)) {
                        // This timestamp ties runTask, removeTask and failTask to the same task
                        // entry.
                        val time = Date().time
                        // host.tag!! throws if the fragment has no tag; the outer catch then
                        // reattaches the listener.
                        val stack = StackManager.stackFromTag(host.tag!!)
                        // Passed as the success callback below: it ignores the path and removes
                        // the task entry keyed by time.
                        val canceled = fun (path: String) {
                            removeTask(context, time, adapter.stack)
                        }
                        // Passed as the failure callback: the toast shows only when result is
                        // false and the fragment still has an activity, but failTask runs either
                        // way.
                        val completed = fun (result: Boolean) {
                            if (!result) {
                                val activity = host.activity
                                val resources = activity?.resources
                                if (resources != null) {
                                    Toast.makeText(activity, resources.getString(StringRes.browse_failed), Toast.LENGTH_SHORT)?.show()
                                }
                            }
                            failTask(context, time, adapter.stack)
                        }

                        // pre reattaches the listener before the push runs, so the list takes
                        // clicks again while browsing goes on.
                        val task = TaskExecutors.createTask(StackPushTask(stack, item.toString(),
                            { plugin.browse(item, host.getDisplayModeOf(adapter), Plugin.SORT_ALPHA, adapter.stack, adapter) },
                            pre = { listView.onItemClickListener = this },
                            success = canceled,
                            failure = completed)
                        )

                        // The map gives the task its label and its source and target URIs; the
                        // label falls back to a fixed string when the lookup yields null.
                        runTask(context, task, hashMapOf(
                            StackKeys.getTextKey() to (context.getString(StringRes.process_browsing) ?: "Browsing"),
                            StackKeys.getSourceUriKey() to adapter.toString(),
                            StackKeys.getTargetUriKey() to item.toString()
                        ), adapter.stack, time)

                    } else if (canExecute) {
                        // Execution runs on this thread; finally reattaches the listener whether
                        // it succeeds or throws.
                        try {
                            plugin.execute(listView, item, adapter)

                        } catch (e: Exception) {
                            Log.w("FileItemClickListener", "execute failed", e)
                        } finally {
                            listView.onItemClickListener = this
                        }
                    } else if (canOpen) {
                        val time = Date().time
                        // The query part is stripped before opening; the starter and stop actions
                        // get the same time, so they refer to this task's entry.
                        val task = TaskExecutors.createTask(
                            { FileItemMenu.openUri(UriUtils.stripQuery(item.toString())!!, adapter.stack) },
                            completed = { listView.onItemClickListener = this },
                            starter = StackOpenAction(this, time, context),
                            stopAction = StackToggleAction(this, time, context))

                        runTask(context, task, hashMapOf(
                            StackKeys.getTextKey() to (context.getString(StringRes.open) ?: "Opening"),
                            StackKeys.getTargetUriKey() to item.toString()
                        ), adapter.stack, time)

                    } else {
                        // Nothing can be done with this item, so clicks are simply re-enabled.
                        listView.onItemClickListener = this
                    }
                }
            } else {
                listView.onItemClickListener = this
            }

        } catch (e: Exception) {
            // Any exception is swallowed here, and reattaching the listener keeps the list
            // clickable.
            listView.onItemClickListener = this
        }
    }
}
