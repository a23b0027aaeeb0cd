/*
 * Forwards a checkbox's state to the permissions picker, calling switchOn when it is checked and
 * switchOff when it is unchecked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.CompoundButton
import com.uncopt.android.filebrowser.ui.PermissionsPicker

internal class PermissionsPickerToggleListener(private val picker: PermissionsPicker): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) { picker.switchOn() } else { picker.switchOff() }
    }

}
