/*
 * A dialog for changing the permission bits and the owner and group of a set of items, built on
 * the SDK AlertDialog. createCustomView inflates the form, enables the owner and group fields only
 * when the constructor flags allow it and superuser is enabled, and loads the digits of perm into
 * a PermissionsPicker. onCreate swaps the dialog's first header child for a two-title tab bar
 * whose click listeners get a ViewSwitcher. onOkClick schedules ApplyPermissionsAction with two
 * callbacks that share a timestamp id, then passes the scheduled handle and the same id to
 * runTask.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import java.util.Date

class PermissionsDialog(
    val plugin: Plugin,
    val items: MutableSet<*>,
    val perm: String,
    val owner: String,
    val group: String,
    val canOwner: Boolean,
    val canGroup: Boolean,
    val canSuid: Boolean,
    val stackId: Int
) : AlertDialog(FileBrowserInstance.activity) {

    override fun createCustomView(custom: View?): View? {
        val context: Context = context
        val v: View =
            LayoutInflater.from(context).inflate(LayoutIds.permissions, custom?.findViewById<View>(R.id.custom) as? ViewGroup, false)
        val oET: EditText = v.findViewById(ViewIds.permissions_owner)!!
        val gET: EditText = v.findViewById(ViewIds.permissions_group)!!
        val oLabel: TextView = v.findViewById(ViewIds.owner_disable_label)!!
        val gLabel: TextView = v.findViewById(ViewIds.group_disable_label)!!
        val cb: CheckBox = v.findViewById(ViewIds.leave_owner_group_as_is)!!
        val su: Boolean = RootShell.instance.isSuperUserEnabled
        // A field is editable only if its flag and superuser are both true and the keep-as-is box
        // is unchecked.
        oET.isEnabled = if (canOwner && su) !cb.isChecked else false
        gET.isEnabled = if (canGroup && su) !cb.isChecked else false
        if (!canOwner) oLabel.visibility = View.VISIBLE
        if (!canGroup) gLabel.visibility = View.VISIBLE
        // The keep-as-is box and its listener appear only when owner and group can both be
        // changed.
        if (canOwner && canGroup && su) {
            cb.visibility = View.VISIBLE
            cb.setOnCheckedChangeListener(
                OwnerGroupToggleListener(
                    this@PermissionsDialog,
                    gET,
                    su,
                    oET
                )
            )
        } else {
            cb.visibility = View.GONE
        }
        // Permission digits read from the end of perm: other, group, user, special.
        val i: Int = perm.length - 1
        // Example: perm "755" gives i=2, so other=5, group=5, user=7, and special=0 because i-3 is
        // negative; "4755" yields special=4. A non-digit character makes toInt throw
        // NumberFormatException.
        val other: Int = if (i < 0) 0 else perm.substring(i, i + 1).toInt()
        val group: Int = if (i - 1 < 0) 0 else perm.substring(i - 1, i).toInt()
        val user: Int = if (i - 2 < 0) 0 else perm.substring(i - 2, i - 1).toInt()
        val special: Int = if (i - 3 < 0) 0 else perm.substring(i - 3, i - 2).toInt()
        val pp: PermissionsPicker = v.findViewById(ViewIds.permissions_picker)!!
        val cb2: CheckBox = v.findViewById(ViewIds.leave_permissions_as_they_are)!!
        val cb3: CheckBox = v.findViewById(ViewIds.recursive)!!
        with(pp) {
            this.setSpecial(special)
            this.setUser(user)
            this.setGroup(group)
            this.setWorld(other)
            // Called after all four digits are set.
            this.refresh()
            // Without owner rights or superuser, the picker is locked, the recursive box is
            // disabled and the keep-permissions box is hidden.
            if (!canOwner || !su) {
                this.lock()
                cb3.isEnabled = false
                cb2.visibility = View.GONE
            } else {
                // The box's state at inflation is applied before the listener is attached, because
                // the listener only reacts to later changes.
                if (cb2.isChecked) this.lock()
                cb2.setOnCheckedChangeListener(PermissionsPickerToggleListener(this))
            }
        }
        if (!canSuid) pp.disableSpecial()
        oET.setText(owner)
        // this.group is the constructor property; the local group above holds the parsed digit.
        gET.setText(this.group)
        return v
    }

    override fun getTitle(): String =
        context.getString(StringRes.set_permissions)
    /**
     * A null message leaves the body to the custom view.
     */
    override fun getMessage(): Nothing? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabTitle: View = LayoutInflater
            .from(context)
            .inflate(LayoutIds.tab_title, null, false)
        // Both lookups are null-safe; if the window or a view is missing, the header swap or the
        // switching is skipped.
        val basicDialog: ViewGroup? = window?.decorView?.findViewById(ViewIds.basic_dialog)
        val view: ViewSwitcher? = window?.decorView?.findViewById(ViewIds.permissions_switcher)
        basicDialog?.run {
            // Index 0 of the header is replaced, so the tab title takes the default title's
            // position.
            removeViewAt(0)
            addView(tabTitle, 0)
        }
        with(tabTitle) {
            val title1 = findViewById<TextView>(ViewIds.title1)!!
            val title2 = findViewById<TextView>(ViewIds.title2)!!
            with(title1) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setSingleLine()
            }
            with(title2) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setSingleLine()
            }
            title1.setOnClickListener(
                TabNextClickListener(title2, title1, view)
            )
            title2.setOnClickListener(
                TabPreviousClickListener(title2, title1, view)
            )
            // The first tab starts selected to match the switcher's first child.
            title1.isSelected = true
        }
    }

    override fun onOkClick(v: View?) {
        val view: View? = window?.decorView
        // Nothing is scheduled when the dialog has no window.
        view?.let {
            val context: FileBrowser = FileBrowserInstance.context
            // Milliseconds since the epoch, passed to both callbacks and to runTask so they all
            // carry one id.
            val id: Long = Date().time
            val runnable = TaskScheduler.schedule(
                executor = TaskExecutors.instance,
                doTask = ApplyPermissionsAction(this, it),
                doEffect = RunnableHandler.instance,
                postTask = PermissionsFailedFunction(this, context, id),
                preTask = PermissionsDoneFunction(this, context, id)
            )
            // The scheduled handle is passed as abort, and the task is shown in stack stackId
            // under the set-permissions title.
            runTask(
                context = context,
                abort = runnable,
                props = hashMapOf(StackKeys.textKey to context.getString(StringRes.set_permissions)),
                stackId = stackId,
                id = id
            )
        }
    }

}
