/*
 * Shows a Dialog set beforehand, like a plain dialog fragment, but also reports to
 * FileBrowserInstance when the dialog is handed out and when it is destroyed.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class TrackedDialogFragment: DialogFragment() {
    private var dialog: Dialog? = null

    init {
        setRetainInstance(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
            = (this.dialog ?: throw IllegalStateException()).also {
        FileBrowserInstance.onDialogFragmentCreated(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips the report when no dialog was set, which matches onCreateDialog, since it throws
        // before reporting in that case.
        if (this.dialog != null) {
            FileBrowserInstance.onDialogFragmentDestroyed(this)
        }
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    override fun getDialog(): Dialog?
            = this.dialog

}
