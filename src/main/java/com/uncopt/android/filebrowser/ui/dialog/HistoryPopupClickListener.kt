/*
 * On click, passes popupHistory the dialog's context, the history button, the edit text and the
 * view's height read at click time; a null context throws.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView

class HistoryPopupClickListener(val owner: CommandLineDialog, val editText: EditText, val view: View, val historyButton: ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val height = view.height
        val context = owner.context!!
        owner.popupHistory(context, historyButton, editText, height)
    }
}
