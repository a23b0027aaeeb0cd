/*
 * Dismisses the share dialog when Escape or Back is released, removing itself from the list first
 * so dismissal happens once.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.ListView

class ShareKeyListener (private val dialog: CreateSharePopupDialogDialog, private val listView: ListView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-up events count; other actions, null events and other keys return false so they
        // propagate.
        return if (event?.action != KeyEvent.ACTION_UP) {
            false
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            listView.setOnKeyListener(null)
            dialog.dismiss()
            true
        } else {
            false
        }
    }
}
