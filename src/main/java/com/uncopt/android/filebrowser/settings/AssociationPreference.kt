/*
 * A multi-select preference records which activities are tied to its key, with a placeholder value
 * standing for "no default". On construction and on every setKey, stored values are read from the
 * default shared preferences and filtered against entryValues, and a stored set that matches
 * nothing is replaced by the placeholder. The summary shows italic "no default" text or a count of
 * chosen activities. The dialog view pairs two radio buttons with a list, hands this preference
 * and the list to click listeners that work on mPosition and newValues, and onDialogClosed commits
 * newValues only on a positive result.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.preference.Preference
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Checkable
import android.widget.ListView
import android.widget.TextView
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MultiSelectListPreference
import com.uncopt.android.findView
import com.uncopt.android.readStringSet

class AssociationPreference : MultiSelectListPreference {

    private val noDefaultText = context?.getString(StringRes.no_default) ?: "no default"
    /**
     * List row of the single chosen activity, or -1; buildCustomView recomputes it and a cancelled
     * dialog resets it.
     */
    internal var mPosition = -1


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initValues()        
    }

    
    override fun compareTo(other: Preference): Int {
        // Orders preferences by title text; a null title compares as the string "null" because of
        // the template.
        return "${title}".compareTo("${other.title}")
    }


    private fun initValues() {
        // Without a key nothing can be read yet; setKey runs this again once a key is assigned.
        val key = key ?: return
        val placeholder: Set<String> = hashSetOf(getPlaceholder())
        setDefaultValue(placeholder)

        val sp: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)
        val values = sp?.readStringSet(key, placeholder)

        // Stored values are matched against entryValues, and the matching entry values are
        // what get added.
        if (values != placeholder) {
            // Loops over entries but indexes entryValues, so both arrays must have the same
            // length.
            for (i in 0..entries.size - 1) {
                if (values!!.contains(entryValues[i])) {
                    this.values.add("${entryValues[i]}")
                }
            }

            // none of the stored values matches an entry:
            // write the placeholder to the shared preference file
            if (this.values.size == 0) {
                // A failed write is ignored; the in-memory values still fall back to the
                // placeholder below.
                try {
                    val editor = sp?.edit()
                    editor?.let { com.uncopt.android.putStringSet(it, key, placeholder) }
                    editor?.commit()
                } catch (e: Exception) {}
                this.values.add(getPlaceholder())
            }
        } else {
            this.values.add(getPlaceholder())
        }
    }


    override fun setKey(key: String?) {
        super.setKey(key)
        initValues()
    }


    override fun accept(set: Set<String>): Set<String> {
        // Turns an empty selection into the placeholder, so the stored set is never empty.
        return if (set.isEmpty()) hashSetOf(getPlaceholder())
                else set
    }


    override fun onBindView(view: View?) {
        super.onBindView(view)
        val summary = view?.findView(android.R.id.summary) as TextView?
                ?: throw NullPointerException()
        val unavailable = values.contains(getPlaceholder())

        if (isEnabled) {
            summary.isEnabled = true
            if (unavailable) {
                summary.setTypeface(summary.typeface, Typeface.ITALIC)
            } else {
                summary.setTypeface(summary.typeface, Typeface.NORMAL)
            }
        } else {
            summary.isEnabled = false
            summary.setTypeface(summary.typeface, Typeface.ITALIC)
        }

        if (unavailable) {
            summary.text = noDefaultText
        } else if (values.size > 1) {
            summary.text = String.format(context?.getString(StringRes.multi_activities_format)
                    ?: throw NullPointerException(), values.size)
        }
    }


    override fun buildCustomView(): View? {
        val inflater = LayoutInflater.from(context)
        val view = inflater?.inflate(LayoutIds.mime_type_list, null, false)
        val container = view as ViewGroup

        // Depends on the list being the third child of the inflated layout.
        val list = container.getChildAt(2) as ListView
        list.setBackgroundResource(0)
        val adapter = ActivityListAdapter(this, list, this)
        list.adapter = adapter

        // radio buttons
        val radio1 = container.findView(ViewIds.activities) as Checkable
        val radio2 = container.findView(ViewIds.no_default) as Checkable

        // set default state
        val disableList = if (values.contains(getPlaceholder())) {
            true
        } else {
            values.isEmpty()
        }
        radio2.isChecked = disableList
        radio1.isChecked = !disableList

        newValues.clear()
        newValues.addAll(values)

        //
        // initialize list state
        //
        val lastIdx = entryValues.size - 1
        mPosition = -1

        // no values or only the placeholder
        if (values.size == 0 || (values.size == 1 && values.contains(getPlaceholder()))) {
            if (lastIdx == 1) {
                mPosition = 0
            }
            for (i in 1..lastIdx) {
                val value = entryValues[i].toString()
                list.setItemChecked(i - 1, true)
                newValues.add(value)
            }
        } else if (values.size == 1) {
            // With one value, only the first matching row is checked and becomes mPosition.
            for (i in 1..lastIdx) {
                val value = entryValues[i].toString()
                if (values.contains(value)) {
                    list.setItemChecked(i - 1, true)
                    newValues.add(value)
                    mPosition = i - 1
                    break
                }
            }
        } else {
            // Several values: every matching row is checked and no single position is recorded.
            for (i in 1..lastIdx) {
                val value = entryValues[i].toString()
                if (values.contains(value)) {
                    list.setItemChecked(i - 1, true)
                    newValues.add(value)
                }
            }
        }
        
        // Enabled only with at least two selectable rows, since entryValues holds index 0 plus the
        // rows.
        enableListView(list, !disableList && entryValues.size > 2)

        (radio1 as View).setOnClickListener(AssociationNoneClickListener(this, list, radio2, radio1))

        (radio2 as View).setOnClickListener(AssociationAddClickListener(this, list, radio2, radio1))

        list.onItemClickListener = AssociationItemClickListener(this, adapter, list)

        return container
    }


    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // The change listener can veto the new set, leaving the stored values untouched.
            if (callChangeListener(newValues)) {
                setValues(newValues)
            }
        } else {
            mPosition = -1
        }
        // Cleared on both outcomes, whether the dialog was confirmed or cancelled.
        preferenceChanged = false
    }


    internal fun enableListView(list: ListView, enable: Boolean) {
        list.isEnabled = enable
        list.isFocusable = enable
        // Redraws the rows so they pick up the new enabled state.
        with (list.adapter as BaseAdapter) {
            this.notifyDataSetChanged()
        }
    }

}

private fun getPlaceholder() = com.uncopt.android.placeholder
