package com.uncopt.android.filebrowser.settings

import android.view.View
import android.widget.Checkable
import android.widget.ListView

/**
 * Click listener that checks the first option, adds the first entry value
 * to the new values and disables the list.
 */
class AssociationAddClickListener(
    private val preference: AssociationPreference,
    private val listView: ListView,
    private val onRadio: Checkable,
    private val offRadio: Checkable
) : View.OnClickListener {

    /**
     * Selects the first option, adds the first entry value and always disables the list.
     */
    override fun onClick(v: View?) {
        onRadio.isChecked = true
        offRadio.isChecked = false

        // add returns false if the value is already present, leaving the previous flag unchanged.
        preference.preferenceChanged = preference.newValues.add(
            preference.entryValues[0].toString()
        ) || preference.preferenceChanged

        preference.enableListView(listView, false)
    }

}
