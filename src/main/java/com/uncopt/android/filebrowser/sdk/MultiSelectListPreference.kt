/*
 * Shows a dialog list of entries and stores the chosen entry values as a string set in shared
 * preferences. buildCustomView reloads the stored set into values and copies it into newValues.
 * Each row click then toggles membership in newValues and records whether anything changed. On a
 * positive close with a change, onDialogClosed passes a copy through the change listener to
 * setValues. setValues filters the set through accept, replaces values, writes the set and
 * refreshes. getSummary joins the labels of the selected values.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.uncopt.android.findView
import com.uncopt.android.matchParent
import com.uncopt.android.putStringSet
import com.uncopt.android.readStringSet
import com.uncopt.android.wrapContent
import java.util.TreeSet

/**
 * A [Preference] that displays a list of entries as a dialog and allows multiple selections
 *
 *
 * This preference will store a set of strings into the SharedPreferences. This set will contain one or more values from
 * [entryValues].
 */
open class MultiSelectListPreference(context: Context?, attrs: AttributeSet?) : DialogPreference(context, attrs) {
    /**
     * Parallel to entryValues; getSummary walks entries.indices and reads entryValues at the same
     * index, so entryValues must be at least as long.
     */
    var entries: Array<CharSequence> = arrayOf()
    var entryValues: Array<CharSequence> = arrayOf()
    /**
     * Committed selection; it changes only through setValues or the reload in buildCustomView.
     */
    val values: MutableSet<String> = HashSet()
    /**
     * Working copy edited while the dialog is open and discarded unless the dialog closes
     * positively.
     */
    var newValues: MutableSet<String> = HashSet()
    /**
     * Set only by clicks that really add or remove a value, and cleared on every dialog close.
     */
    var preferenceChanged = false

    init {
        // A null context fails the non-null assertion here.
        layoutResource = getLayoutId(context?.let { getApp(it) }!!, Layouts.MIME_TYPE_PREFERENCE)
    }

    fun setValues(v: Set<String>) {
        // Subclasses can narrow the set through accept; the filtered set is both kept and written.
        val acceptedValues = accept(v)
        this.values.clear()
        this.values.addAll(acceptedValues)
        val editor = preferenceManager?.sharedPreferences?.edit()
        // key!! throws if the preference has no key.
        editor?.let { putStringSet(it, key!!, acceptedValues) }
        editor?.apply()
        notifyChanged()
    }

    open fun accept(set: Set<String>): Set<String> {
        return set
    }

    fun findIndexOfValue(value: String?): Int {
        if (value != null) {
            // Scans from the end, so a duplicated value yields its last index; for example, with
            // entryValues [a, b, a], "a" gives 2. Null or absent values give -1.
            for (i in entryValues.indices.reversed()) {
                if (entryValues[i] == value) {
                    return i
                }
            }
        }
        return -1
    }

    override fun buildCustomView(): View? {
        val app = context?.let { getApp(it) }!!
        val view = (getLayout(app, Layouts.LIST, null) as ListView).apply {
            setBackgroundDrawable(getDrawable(app, Drawables.TRANSPARENT))
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }

        val adapter = EntryListAdapter(this)
        view.adapter = adapter
        view.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                val checkedView = (v?.findView(android.R.id.text1) as CheckedTextView?)!!
                view.onItemClickListener = null
                val value = entryValues[position].toString()
                val changed: Boolean
                // The row's checked state before the click decides the toggle: a checked row
                // removes its value, an unchecked one adds it.
                if (checkedView.isChecked) {
                    // remove and add return false when the set is unchanged, so re-toggling a
                    // value already in that state does not mark the preference changed.
                    changed = newValues.remove(value)
                    preferenceChanged = preferenceChanged || changed
                } else {
                    changed = newValues.add(value)
                    preferenceChanged = preferenceChanged || changed
                }
                view.onItemClickListener = this
                // Redraws the rows after newValues changed.
                adapter.notifyDataSetChanged()
            }
        }

        // Initially select the selected items
        values.clear()
        // Each dialog build drops any unsaved edits and reloads from storage.
        newValues.clear()

        val sharedPreferences = preferenceManager?.sharedPreferences
        if (sharedPreferences != null) {
            val storedValues = readStringSet(sharedPreferences, key!!, hashSetOf<String>())
            for (value in storedValues) {
                // Null and empty strings from storage are skipped.
                if (value != null && value.isNotEmpty()) {
                    values.add(value)
                }
            }
        }
        newValues.addAll(values)

        return view
    }

    /**
     * One flag per entryValues position, true when that value is in newValues; for example,
     * entryValues [x, y] with newValues {y} gives [false, true]. Never null despite the nullable
     * type.
     */
    val selectedItems: BooleanArray?
        get() {
            val selectedValues = entryValues
            val count = selectedValues.size
            val selected: MutableSet<String> = newValues
            val result = BooleanArray(count)
            for (i in 0 until count) {
                result[i] = selected.contains(selectedValues[i].toString())
            }

            return result
        }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult && preferenceChanged) {
            // Copied so the listener and setValues get a set separate from the working one.
            val newValues = HashSet(newValues)
            if (callChangeListener(newValues)) {
                setValues(newValues)
            }
        }

        // Reset whatever the result, so a cancelled edit does not carry into the next dialog.
        preferenceChanged = false
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        val summaryView = view?.findViewById(android.R.id.summary) as? TextView
        summaryView?.text = summary
    }

    override fun setDefaultValue(defaultValue: Any?) {
        super.setDefaultValue(defaultValue)
        notifyChanged()
    }

    override fun getSummary(): CharSequence? {
        val entries = this.entries
        val entryValues: Array<CharSequence> = this.entryValues
        val values: Set<String> = this.values

        // LinkedHashSet keeps entry order and drops repeated labels. For example, entries [Text,
        // Image], entryValues [text, image] and values {image} give "Image"; an empty selection
        // gives "".
        val setting = LinkedHashSet<String>(values.size)
        for (i in entries.indices) {
            val entry: CharSequence = entryValues[i]
            if (values.contains(entry.toString())) {
                setting.add(entries[i].toString())
            }
        }

        return TextUtils.join(", ", setting)
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        // A null TypedArray fails the assertion; every item is stored as its string form.
        val defaultValues = a?.getTextArray(index)!!
        val result = HashSet<String>()
        for (defaultValue in defaultValues) {
            result.add(defaultValue.toString())
        }

        return result
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        if (restorePersistedValue) {
            val sharedPreferences = preferenceManager?.sharedPreferences
            // Without shared preferences the result is null, which leads to the default below.
            var persistedStringSet = if (sharedPreferences != null) {
                readStringSet(sharedPreferences, key!!, defaultValue as? Set<String> ?: HashSet<String>(0))
            } else {
                null
            }
            // HashSet and TreeSet are kept as they are; any other set is copied into a
            // LinkedHashSet.
            persistedStringSet = when(persistedStringSet) {
                null -> null
                is HashSet<String>, is TreeSet<String> -> persistedStringSet
                else -> LinkedHashSet(persistedStringSet)
            }
            // An empty persisted set counts as unset, so the default is applied; the cast needs
            // defaultValue to be a non-null Set.
            if (persistedStringSet.isNullOrEmpty()) {
                setValues(
                    when(val it = defaultValue as Set<String>) {
                        is HashSet<String>, is TreeSet<String> -> it
                        else -> LinkedHashSet(it)
                    }
                )
            } else {
                setValues(persistedStringSet)
            }
        } else {
            // When not restoring, the default is applied and written over any stored value.
            setValues(
                when(val it = defaultValue as Set<String>) {
                    is HashSet<String>, is TreeSet<String> -> it
                    else -> LinkedHashSet(it)
                }
            )
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Persistent preferences rely on shared preferences, so only non-persistent ones save
        // values here.
        return if (isPersistent) {
            // No need to save instance state since it's persistent
            superState
        } else {
            val myState = MultiChoiceSavedState(superState)
            myState.values = values
            myState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The exact class comparison sends any other state type, including subclasses, to super
        // unchanged.
        if (state == null || state::class.java != MultiChoiceSavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }
        val myState: MultiChoiceSavedState = state as MultiChoiceSavedState
        super.onRestoreInstanceState(myState.superState)
        val restoredValues = myState.values
        // Only a HashSet is applied; any other restored set leaves values as they were.
        if (restoredValues is HashSet<String>) {
            setValues(restoredValues)
        }
    }
}
