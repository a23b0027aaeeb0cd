package com.uncopt.android.filebrowser.settings

import android.view.View
import android.widget.Checkable
import android.widget.ListView

/**
 * Click listener that checks the second option, removes the first entry value
 * from the new values and enables the list when there are more than two entries.
 */
class AssociationNoneClickListener(
    private val preference: AssociationPreference,
    private val listView: ListView,
    private val offRadio: Checkable,
    private val onRadio: Checkable
) : View.OnClickListener {

    /**
     * Selects the second option and removes the first entry value from the new values.
     */
    override fun onClick(v: View?) {
        offRadio.isChecked = false
        onRadio.isChecked = true

        // remove runs before the ||, so it always executes; once set, preferenceChanged stays
        // true.
        preference.preferenceChanged = preference.newValues.remove(
            preference.entryValues[0].toString()
        ) || preference.preferenceChanged

        // The list is enabled only with more than two entries.
        preference.enableListView(listView, preference.entryValues.size > 2)
    }

}
