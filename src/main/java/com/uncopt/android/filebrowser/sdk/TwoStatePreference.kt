/*
 * A base for preferences that hold one boolean checked state, which is persisted, reported to
 * dependents and carried through saved instance state. setChecked persists a changed value,
 * notifies dependents using shouldDisableDependents, and then refreshes the preference. Initial
 * values come from persisted storage or from the XML default. When the preference is not
 * persistent, the state travels in a SwitchSavedState instead.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet

abstract class TwoStatePreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    /**
     * When true, dependents are disabled while checked; when false, they are disabled while
     * unchecked.
     */
    private var disableDependents = false
    
    fun getDisableDependentsState(): Boolean = disableDependents
    fun setDisableDependentsState(value: Boolean) { disableDependents = value }
    
    internal var checked: Boolean = false
    open fun accept(value: Boolean): Boolean = value
    fun getChecked(): Boolean = checked
    fun setChecked(value: Boolean) {
        // Nothing happens unless accept(value) differs from the current state, so with the default
        // accept, setting the same value twice notifies only once.
        if (checked != accept(value)) {
            checked = value
            persistBoolean(value)
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }
    }
    
    override fun shouldDisableDependents(): Boolean {
        var shouldDisable = if (disableDependents) getChecked() else !getChecked()
        return shouldDisable || super.shouldDisableDependents()
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        return a?.getBoolean(index, false) ?: null
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        setChecked(when (restorePersistedValue) {
            true -> getPersistedBoolean(getChecked())
            else -> defaultValue as Boolean
        })
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() as Parcelable
        if (!isPersistent()) {
            val myState = SwitchSavedState(superState)
            myState.checked = getChecked()
            return myState
        }
        return superState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state type goes to the superclass untouched.
        if (state == null || state.javaClass != SwitchSavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as SwitchSavedState?
        super.onRestoreInstanceState(myState!!.getSuperState())
        setChecked(myState.checked)
    }

    override fun callChangeListener(newValue: Any?): Boolean {
        return super.callChangeListener(newValue)
    }
}
