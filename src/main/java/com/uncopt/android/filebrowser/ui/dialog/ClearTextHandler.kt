/*
 * Empties the given TextView whenever invoked, ignoring the Boolean argument it receives.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class ClearTextHandler(private val view: TextView) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        view.text = ""
    }
}
