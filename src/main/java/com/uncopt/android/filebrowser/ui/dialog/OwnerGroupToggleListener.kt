/*
 * Keeps the owner and group fields enabled only while the toggle is unchecked, enabledFlag is true
 * and the dialog allows that kind of change.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.CompoundButton
import android.widget.EditText

internal class OwnerGroupToggleListener(
        private val dialog: PermissionsDialog,
        private val groupField: EditText,
        private val enabledFlag: Boolean,
        private val ownerField: EditText
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // With canOwner false the field stays disabled whatever the toggle state; checking the
        // toggle disables both fields.
        ownerField.isEnabled = (if (dialog.canOwner) enabledFlag else false) && !isChecked
        groupField.isEnabled = (if (dialog.canGroup) enabledFlag else false) && !isChecked

    }
}
