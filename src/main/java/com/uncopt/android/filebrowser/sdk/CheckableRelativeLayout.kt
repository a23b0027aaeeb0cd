/*
 * Keeps a checked flag on a RelativeLayout and reports it as a drawable state, letting state-list
 * drawables reflect the checked row.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.RelativeLayout

class CheckableRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), Checkable {
    private var mChecked: Boolean = false

    override fun isChecked(): Boolean = mChecked

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    /**
     * Unlike setChecked, this always refreshes, since flipping the flag always changes it.
     */
    override fun toggle() {
        mChecked = !mChecked
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // The extra slot leaves room for the checked state merged in when isChecked is true.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            // package-level helper, not View's static method of the same name
            com.uncopt.android.filebrowser.sdk.mergeDrawableStates(states, CHECKED_STATE_SET)
        }
        return states
    }
}
