/*
 * Closes the given command line dialog whenever the attached view is clicked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View

internal class DismissClickListener(private val dialog: CommandLineDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
