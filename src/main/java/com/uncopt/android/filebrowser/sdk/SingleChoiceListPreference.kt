/*
 * Offers a preference whose value is one of entryValues, picked from a radio list in a dialog.
 * Assigning value persists it and passes it to setSummary. buildCustomView marks the current
 * index, and a tap records the new index. onDialogClosed then applies the new value if the change
 * listener accepts it. Instance state carries the value only when the preference is not
 * persistent.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.DialogInterface
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

class SingleChoiceListPreference(context: Context?, attrs: AttributeSet?) :
    DialogPreference(context, attrs) {
    /**
     * Every assignment writes through to storage and the summary, including the ones made during
     * initial setup and state restore.
     */
    var value: String? = null
        set(newVal) {
            field = newVal
            persistString(newVal)
            setSummary(newVal)
        }
    var entries: Array<CharSequence> = arrayOf()
    var entryValues: Array<CharSequence> = arrayOf()
    private var summaryText: String? = null

    fun setSummary(s: String?) {
        super.setSummary(s)
        // notifyChanged only fires when summaryText actually changes, so repeated identical calls
        // do not notify.
        if (s == null) {
            if (summaryText != null) {
                summaryText = null
                notifyChanged()
            }
        } else if (s != summaryText) {
            summaryText = s.toString()
            notifyChanged()
        }
    }

    fun buildSummary(): String? {
        val currentValue = entry
        val otherValue = summaryText
        // summaryText serves as a format pattern for the chosen entry: pattern "Sort: %s" with
        // entry "Name" gives "Sort: Name". If either is missing, the superclass summary is used.
        return if (otherValue == null || currentValue == null) {
            super.getSummary().toString()
        } else {
            String.format(otherValue, currentValue)
        }
    }

    var clickedDialogEntryIndex = -1

    val entry: CharSequence?
        get() {
            val index = createDialogLayout()
            return if (index >= 0 && index < entries.size) {
                entries.get(index)
            } else null
        }

    // Index of the current value among the entry values, or -1.
    private fun createDialogLayout(): Int {
        val index = findIndexOfValue(value)
        return index
    }

    /**
     * A linear scan returns the first match, so duplicate entry values resolve to the lowest
     * index. A null or unmatched value gives -1.
     */
    fun findIndexOfValue(value: String?): Int {
        if (value != null) {
            (0..entryValues.size - 1).forEach {
                if (entryValues[it] == value) {
                    return it
                }
            }
        }
        return -1
    }

    fun setValueIndex(index: Int) {
        // Indices at or beyond entryValues.size are ignored, and value stays unchanged.
        if (index < entryValues.size) {
            value = entryValues[index].toString()
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        whichButtonClicked = DialogInterface.BUTTON_POSITIVE
        super.onDialogClosed(true)
        // The index stays -1 when the current value matches no entry and no row was tapped, hence
        // the bounds check.
        if (clickedDialogEntryIndex >= 0 && clickedDialogEntryIndex < entryValues.size) {
            val value = entryValues[clickedDialogEntryIndex].toString()
            if (value != this.value) {
                if (callChangeListener(value)) {
                    this.value = value
                }
            }
        }
    }

    override fun hideCommands(): Boolean {
        return true
    }

    override fun buildCustomView(): View? {
        // Seeds the selection with the current value's index.
        clickedDialogEntryIndex = createDialogLayout()
        val context2 = context?.app!!
        var lv : ListView = getLayout(context2, Layouts.LIST, null) as ListView
        lv.setBackgroundDrawable(getDrawable(context2, Drawables.TRANSPARENT))
        lv.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        lv.adapter = RadioListAdapter(this@SingleChoiceListPreference)

        lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            public override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Stores the tapped row before onClick runs.
                clickedDialogEntryIndex = i
                onClick(view)
            }
        }
        return lv
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        return a?.getString(index)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // A persisted string wins, falling back to the current value; otherwise the default is
        // cast to String.
        value =
            if (restorePersistedValue) getPersistedString(value) else defaultValue as String
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val myState: SingleChoiceSavedState?
        return if (isPersistent) {
            // No need to save instance state since it's persistent
            superState
        } else {
            myState = SingleChoiceSavedState(superState)
            myState.value = value
            myState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The exact class is compared, so only a SingleChoiceSavedState is unpacked, not a
        // subclass or foreign state.
        if ((state == null) || (state.javaClass != SingleChoiceSavedState::class.java)) {
            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as SingleChoiceSavedState
        super.onRestoreInstanceState(myState.superState)
        value = myState.value
    }
}
