package com.uncopt.android.filebrowser.settings

import android.widget.CompoundButton

/**
 * When run, sets the button to the opposite of checked. A null button is ignored.
 */
class ToggleCheckRunnable(
    private val checked: Boolean,
    private val checkBox: CompoundButton?
) : Runnable {
    override fun run() {
        checkBox?.isChecked = !checked
    }
}
