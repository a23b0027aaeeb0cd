/*
 * Shows a Dialog handed in through setDialog rather than building one, and is not retained across
 * recreation.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

class PlainDialogFragment: DialogFragment() {
    private var dialog: Dialog? = null

    init {
        setRetainInstance(false)
    }

    /**
     * Throws if setDialog was not called first, for example on a recreated instance whose field is
     * null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
            = this.dialog ?: throw IllegalStateException()

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    override fun getDialog(): Dialog?
        = this.dialog

}
