/*
 * Applies the choices from a permission dialog. It reads the recursive and read-only check boxes
 * from the view, converts the dialog's items to strings, and passes all three to the plugin.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.CheckBox
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.findView

internal class SetPermissionsAction(private val dialog: SimplePermissionDialog, private val view: View) : () -> Unit {

    fun applyPermissions() {
        val checkBox = findView<CheckBox>(view, ViewIds.recursive)
        // Read-only checked gives "4", otherwise "6". The string goes to the plugin unchanged.
        val permissions = if (findView<CheckBox>(view, ViewIds.read_only).isChecked) "4" else "6"
        // The set is sized to the item count. Items with equal string forms collapse into one
        // entry.
        val stringSet = HashSet<String>(dialog.items.size)
        for (s in dialog.items) {
            stringSet.add(s.toString())
        }
        dialog.plugin.setPermissions(stringSet, permissions, checkBox.isChecked)
    }

    override fun invoke() {
        applyPermissions()
    }
}
