/*
 * Shows each entry of a MultiSelectListPreference as a checkable row. Count and items are read
 * from the preference's entries on every call, so the list follows the array as it stands. getView
 * inflates or reuses a row, picks its background by position, then sets its check mark, text and
 * checked state from entries and selectedItems at the same index. The position doubles as the item
 * id.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.uncopt.android.findView

public class EntryListAdapter(preference: MultiSelectListPreference?) : BaseAdapter() {
    private val preference : MultiSelectListPreference? = preference
    public override fun getItem(position: Int): Any? = (this.preference!!.entries!!.get(position))
    public override fun getItemId(position: Int): Long = position.toLong()
    public override fun getCount(): Int = (this.preference!!.entries!!.size)
    public override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        // The application comes from the preference's context through getApp; a missing context or
        // application throws NullPointerException before any view is touched.
        var app : android.app.Application? = (this.preference!!.getContext()?.let { getApp(it) })
        if(app == null) {
            throw (java.lang.NullPointerException())
        }
        if(convertView == null) {
            // A recycled row is reused as is, so everything below, including the background, is
            // set again on every call to clear state left from another position.
            var layout : Int = (Layouts.MIME_TYPE_DIALOG_ROW)
            convertView = (getLayout(app, layout, parent))
        }
        // the first row uses the stateful background, the others a separator
        if(position == 0) {
            var d : Int = (Drawables.STATEFUL)
            convertView!!.setBackgroundDrawable(getDrawable(app, d))
        } else {
            var d : Int = (Drawables.LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT)
            convertView!!.setBackgroundDrawable(getDrawable(app, d))
        }
        var rb : android.widget.CheckedTextView? = convertView!!.findView<android.widget.CheckedTextView>(android.R.id.text1)
        var checkMark : Int = (Drawables.BTN_CHECK)
        rb!!.setCheckMarkDrawable(getDrawable(app, checkMark))
        var index : Int = (position)
        rb!!.setText(this.preference!!.entries!!.get(index))
        // selectedItems is indexed by the same position as entries, so it must hold at least
        // getCount() values; a null array throws.
        var selectedItems : BooleanArray? = (this.preference!!.selectedItems)
        if(selectedItems == null) {
            throw (java.lang.NullPointerException())
        }
        rb!!.setChecked(selectedItems[position])
        return convertView
    }
}
