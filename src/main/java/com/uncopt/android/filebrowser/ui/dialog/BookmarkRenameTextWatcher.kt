/*
 * Re-evaluates the dialog's OK button after each edit, passing the trimmed text, or an empty
 * string when the editable is null; the other two callbacks do nothing.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.Editable
import android.text.TextWatcher

class BookmarkRenameTextWatcher(val owner: BookmarkRenameDialog, val alertDialog: BookmarkRenameDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        owner.updateOkButtonStatus(alertDialog, s?.toString()?.trim() ?: "")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
