package com.uncopt.android.filebrowser.sdk

import android.R

/**
 * Trailing zeros in baseState are free slots. additionalState fills them right after the last
 * non-zero entry, and baseState is changed in place and returned. For example, [a, b, 0, 0] plus
 * [c] gives [a, b, c, 0]. If additionalState does not fit, arraycopy throws.
 */
fun mergeDrawableStates(baseState: IntArray?, additionalState: IntArray?): IntArray? {
    if (baseState == null) return additionalState
    //Find the last non-zero state of the base state.
    var i = baseState.size - 1
    while (i >= 0 && baseState[i] == 0) i--
    //Copy the contents of additionalState to baseState.
    System.arraycopy(additionalState!!, 0, baseState, i + 1, additionalState.size)
    return baseState
}

val CHECKED_STATE_SET: IntArray? = intArrayOf(R.attr.state_checked)
