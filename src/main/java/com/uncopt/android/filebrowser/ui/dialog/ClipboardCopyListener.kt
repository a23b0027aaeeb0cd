/*
 * Callback that clears the given TextView's text each time it is invoked, ignoring the Boolean
 * argument.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

/**
 * イベントリスナー
 */
class ClipboardCopyListener(private val textView: TextView) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        textView.text = ""
    }
}
