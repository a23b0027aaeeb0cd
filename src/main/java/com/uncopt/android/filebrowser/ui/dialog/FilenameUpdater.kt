/*
 * String callback for a new filename. It enables the OK button, stores the name on nameDialog, and
 * writes it into the filename edit text found in the other dialog.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.findView

internal class FilenameUpdater(private val nameDialog: AbstractNameDialog, private val dialog: AbstractNameDialog, private val okButton: TextView) : (String) -> Unit {

    fun onFilenameChanged(newFilename: String) {
        val editText = findView<EditText>(dialog, ViewIds.filename_edit_text)
        okButton.isEnabled = true
        nameDialog.filename = newFilename
        // Reads the value back from nameDialog, so the field shows what the property holds after
        // the assignment.
        editText.setText(nameDialog.filename)
    }

    override fun invoke(newFilename: String) {
        onFilenameChanged(newFilename)
    }
}
