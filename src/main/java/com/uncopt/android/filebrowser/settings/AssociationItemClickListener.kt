/*
 * Toggles an association entry when its list row is clicked, updating the preference's set of new
 * values and its changed flag, then refreshing the adapter. Entry values are read at position + 1,
 * so list row 0 maps to entryValues[1]. When unchecking leaves one value, the visible rows are
 * scanned for the one still checked, and its list position is stored in mPosition.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.ListView
import com.uncopt.android.findView

internal class AssociationItemClickListener(private val preference: AssociationPreference,
    private val adapter: ActivityListAdapter, private val listView: ListView)
    : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?,
            view: View?, position: Int, id: Long) {

        // Detaches the listener while the set is updated; the finally block always reattaches it
        // and refreshes the adapter, even if a view lookup or cast throws.
        listView.setOnItemClickListener(null)
        try {
            val checkable = view?.findView(R.id.text1) as Checkable
            if (!checkable.isChecked) {
                // add returns true only for a value not already present, and OR-ing with the old
                // flag keeps it true once any click has changed the set.
                preference.preferenceChanged = preference.newValues.add(
                    preference.entryValues[position + 1].toString())
                    || preference.preferenceChanged
                // Adding a value resets the recorded position to -1.
                preference.mPosition = -1
            } else {
                preference.preferenceChanged = preference.newValues.remove(
                    preference.entryValues[position + 1].toString())
                    || preference.preferenceChanged
                // With a single value left, select the entry that is still checked
                if (preference.newValues.size == 1) {
                    var i = 0
                    val last = listView.getChildCount() - 1
                    val first = listView.getFirstVisiblePosition()
                    while (i <= last) {
                        // Child index i counts from the first visible row, so i + first is the
                        // list position; for example, first = 10 and i = 2 check position 12. The
                        // clicked row is skipped, and rows scrolled off screen are not scanned.
                        if (i + first != position) {
                            val checkableView = listView.getChildAt(i)?.findView(R.id.text1) as Checkable
                            if (checkableView.isChecked) {
                                preference.mPosition = i + first
                                break
                            }
                        }
                        ++i
                    }
                }
            }
        } finally {
            listView.setOnItemClickListener(this)
            adapter.notifyDataSetChanged()
        }
    }
}
