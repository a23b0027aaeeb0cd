/*
 * Shows a permissions dialog for a plugin's items with a simple layout, whose read_only checkbox
 * starts checked when write is false. On OK it builds a task from SetPermissionsAction over the
 * dialog's views, run by RunnableRunner, with StackOpenAction for results and StackToggleAction
 * for errors. It then hands that task to runTask with the set_permissions label, stackId and the
 * click time. Both steps need the window's decor view; without it nothing happens.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask
import java.util.Date

class SimplePermissionDialog(
        val plugin: Plugin,
        val items: Set<*>,
        val read: Boolean,
        val write: Boolean,
        val stackId: Int
) : AlertDialog(FileBrowserInstance.activity) {

    override fun getMessage(): Nothing? =
        null

    override fun getTitle(): String =
        this.context.getString(StringRes.set_permissions)

    override fun createCustomView(dialogView: View?): View? {
        // The custom frame only supplies layout params: attachToRoot is false, so the inflated
        // view comes back unattached, and a null inflate result throws through the non-null
        // assertion.
        val customFrame = dialogView?.findViewById<View>(R.id.custom)
        return LayoutInflater
                .from(this.context)
                ?.inflate(
                        LayoutIds.permissions_simple,
                        customFrame as? ViewGroup,
                        false
                )!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.decorView?.also { decorView ->
            decorView.findView<CheckBox>(ViewIds.read_only).isChecked = !write
        }
    }

    override fun onOkClick(view: View?) {
        this.window?.decorView?.also { decorView ->
            val context = FileBrowserInstance.context
            // This single timestamp goes to both callbacks and to runTask.
            val actionTime = Date().time
            val task = TaskExecutors.createTask(
                    SetPermissionsAction(this, decorView),
                    runner = RunnableRunner.instance,
                    resultCallback = StackOpenAction(this, actionTime, context),
                    errorCallback = StackToggleAction(this, actionTime, context)
            )
            runTask(context, task,
                    hashMapOf(StackKeys.textKey to context.getString(StringRes.set_permissions)),
                    this.stackId, actionTime)
        }
    }
}
