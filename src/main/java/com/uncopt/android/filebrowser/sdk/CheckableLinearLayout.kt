/*
 * Keeps a checked flag on a LinearLayout and exposes it as a drawable state, so state-list
 * drawables can show whether a row is checked.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

class CheckableLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Checkable {
    private var mChecked: Boolean = false

    override fun isChecked(): Boolean = mChecked

    /**
     * Skips the refresh when the value is unchanged; any change re-runs onCreateDrawableState so
     * the drawables pick up the new state.
     */
    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        mChecked = !mChecked
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // One extra slot is reserved for the checked state merged in below.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            // package-level helper, not View's static method of the same name
            com.uncopt.android.filebrowser.sdk.mergeDrawableStates(states, CHECKED_STATE_SET)
        }
        return states
    }
}
