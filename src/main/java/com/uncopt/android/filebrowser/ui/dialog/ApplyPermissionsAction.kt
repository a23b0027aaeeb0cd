/*
 * Applies the permissions dialog's choices to its selected items in three steps: mode, then owner,
 * then group. The mode step is skipped when its "leave as is" box is checked, and the owner and
 * group steps share another such box. Each step collects the string form of only those FileInfo
 * items whose current value differs from the chosen one. It passes that set and the recursive
 * checkbox state to the dialog's plugin, and sends nothing when the set is empty.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.findView

internal class ApplyPermissionsAction(private val dialog: PermissionsDialog, private val view: View): () -> Unit {
    fun applyPermissions() {
        val box = view.findView(ViewIds.recursive) as CheckBox
        if (!(view.findView(ViewIds.leave_permissions_as_they_are) as CheckBox).isChecked) {
            val picker = view.findView(ViewIds.permissions_picker) as PermissionsPicker
            // The four picker values are concatenated into one octal string; for example, special
            // 0, user 7, group 5 and world 5 give "0755".
            val modeString = (picker.special).toString() + picker.user + picker.group + picker.world

            // Sized to the selection; the set also drops duplicate item strings.
            val items = HashSet<String>(dialog.items.size)
            for (item in dialog.items) {
                // Items that are not FileInfo are never included, and an item whose octal mode
                // string already equals modeString is left out.
                if (item is FileInfo && Integer.toOctalString(item.mode) != modeString) {
                    items.add(item.toString())
                }
            }
            if (items.size > 0) {
                dialog.plugin.setPermissions(items, modeString, box.isChecked)
            }
        }

        if (!(view.findView(ViewIds.leave_owner_group_as_is) as CheckBox).isChecked) {
            val oef = view.findView(ViewIds.permissions_owner) as EditText
            val gef = view.findView(ViewIds.permissions_group) as EditText
            // The !! throws if either field has no editable text.
            val owner = oef.editableText?.toString()!!
            val group = gef.editableText?.toString()!!

            // An owner change needs canOwner and a non-empty entry, so an empty field means no
            // owner change.
            if (dialog.canOwner && owner.isNotEmpty()) {
                val items = HashSet<String>(dialog.items.size)
                for (item in dialog.items) {
                    if (item is FileInfo && item.owner != owner) {
                        items.add(item.toString())
                    }
                }

                if (items.size > 0) {
                    dialog.plugin.setOwner(items, owner, box.isChecked)
                }
            }
            // Same rule for group: it needs canGroup and a non-empty entry, and is applied
            // independently of the owner step.
            if (dialog.canGroup && group.isNotEmpty()) {
                val items = HashSet<String>(dialog.items.size)
                for (item in dialog.items) {
                    if (item is FileInfo && item.group != group) {
                        items.add(item.toString())
                    }
                }
                if (items.size > 0) {
                    dialog.plugin.setGroup(items, group, box.isChecked)
                }
            }
        }
    }

    override fun invoke() {
        applyPermissions()
    }
}
