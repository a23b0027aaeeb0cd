/*
 * Reacts only after each edit of a name field, trimming the text, with null becoming empty, and
 * passing it either to the outer dialog's OK-button check or into its filename.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.Editable
import android.text.TextWatcher

internal class NameTextWatcher(
        private val outer: AbstractNameDialog,
        private val sharedDialog: AbstractNameDialog
) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val name = s?.toString()?.trim() ?: ""
        // When validity checking is off the button state is left alone and the trimmed name is
        // only stored.
        if (outer.checkNameValidity) {
            outer.updateOkButtonStatus(sharedDialog, name)
        } else {
            outer.filename = name
        }
    }
}
