/*
 * Keeps the OK button of the MIME create dialog enabled only while both the name field and the
 * extension field contain text. It also returns the ViewSwitcher to child 0 once both fields are
 * empty.
 */
package com.uncopt.android.filebrowser.settings

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher

class OkButtonWatcher(val dialog: MimeCreateDialog, val nameText: TextView,
        val extensionEdit: EditText, val switcher: ViewSwitcher) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Both fields are read directly instead of the edited text, so the result is the same
        // whichever field changed; text is not trimmed, so spaces count.
        val name = nameText.text.toString()
        val extension: String = extensionEdit.text.toString()
        dialog.getOkButton().isEnabled = name.isNotEmpty() && extension.isNotEmpty()
        if (name.isEmpty() && extension.isEmpty()) {
            switcher.displayedChild = 0
        }
    }

}
