/*
 * Feeds a single-choice list preference's entries to a list view: one checked-text row per entry,
 * with the icon hidden and only the row at the clicked index checked.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import com.uncopt.android.findView

class RadioListAdapter(private val preference: SingleChoiceListPreference): BaseAdapter() {
    val density: Float

    init {
        // Throws NullPointerException if the preference has no context when the adapter is built.
        density = preference.context?.resources?.displayMetrics?.density!!
    }

    override fun getItem(position: Int): Any? = preference.entries[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int = preference.entries.size

    override fun getView(position: Int, convertView: View? /* recycled */, parent: ViewGroup?): View?
    {
        val ctx = preference.context?.app!!
        // A recycled row is reused as it is, and the radio row layout is inflated only when
        // convertView is null.
        val row = convertView ?: ctx.getLayout(Layouts.RADIO_ROW, parent)

        // Row 0 gets the stateful background and every later row the separator background; with
        // three entries, rows 1 and 2 show separators.
        if (position > 0)
            row.setBackgroundDrawable(getDrawable(ctx, Drawables.LIST_SEPARATOR))
        else
            row.setBackgroundDrawable(getDrawable(ctx, Drawables.STATEFUL))

        //get views
        row.findView<ImageView>(android.R.id.icon).visibility = View.GONE
        val ctv = row.findView<CheckedTextView>(android.R.id.text1)

        //process views
        ctv.text = preference.entries[position]
        ctv.isChecked = preference.clickedDialogEntryIndex == position

        return row
    }

}
