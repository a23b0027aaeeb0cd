/*
 * Labels each wheel row with the picker's names entry, not its labels entry.
 */
package com.uncopt.android.filebrowser.ui

class PickerNameAdapter(private val picker: PermissionsPicker) : PickerValueAdapter(picker) {

	override fun getLabel(pValue: Int): String {
		return picker.names[pValue]
	}
}
