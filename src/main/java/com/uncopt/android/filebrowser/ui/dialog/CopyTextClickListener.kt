package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.uncopt.android.TrackingPopupWindow
import com.uncopt.android.filebrowser.state.Clipboard

/**
 * Click listener for the copy text context menu item.
 * Copies the text content of the associated TextView to the clipboard
 * and dismisses the popup menu.
 */
class CopyTextClickListener(private val dialog: TrackingPopupWindow, private val textView: TextView, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null text is copied as empty text. The popup closes after copying.
        Clipboard.copyText(context, textView.text ?: "")
        dialog.dismiss()
    }
}
