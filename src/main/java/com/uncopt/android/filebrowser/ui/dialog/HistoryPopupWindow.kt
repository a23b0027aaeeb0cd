package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import com.uncopt.android.TrackingPopupWindow

class HistoryPopupWindow(private val owner: CommandLineDialog, context: Context) :
    TrackingPopupWindow(context, null, 0) {
    /**
     * Every dismissal passes through here, so the dialog never keeps a closed popup.
     */
    override fun dismiss() {
        super.dismiss()
        // Drop the dialog's reference once the popup is closed
        owner.mHistoryWindow = null
    }
}
