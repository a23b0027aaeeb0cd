package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.TextView

/**
 * Long click listener for copy-enabled text fields in the details dialog.
 * Displays the copy popup menu when user performs a long click on a text field.
 */
class CopyLongClickListener(private val dialog: DetailsDialog, private val copyView: TextView) : View.OnLongClickListener {
    /**
     * Returning true consumes the long click so the view's own long-press handling does not also
     * run.
     */
    override fun onLongClick(v: View?): Boolean {
        dialog.popupCopy(copyView)
        return true
    }
}
