/*
 * Long-click handler that opens the details dialog's copy popup for its text view and returns true
 * to consume the click.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.TextView

/**
 * イベントリスナー
 */
class CopyOnLongClickListener(private val dialog: DetailsDialog, private val textView: TextView) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        dialog.popupCopy(textView)
        return true
    }
}
