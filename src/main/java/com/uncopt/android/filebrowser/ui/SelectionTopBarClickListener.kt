package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Forwards clicks to the top bar's showSelectionPopup. The clicked view is ignored.
 */
class SelectionTopBarClickListener(private val selectionTopBar: SelectionTopBar) : View.OnClickListener {
    override fun onClick(view: View?) {
        selectionTopBar.showSelectionPopup()
    }
}
