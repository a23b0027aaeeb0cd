/*
 * Handles a tap in the share list. It launches the share intent for the chosen entry with the
 * dialog's URIs, subject and mime, logs any failure, then dismisses dialog2.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.LogDispatcher

class SharePopupItemClickListener internal constructor(private val dialog: ResolveDialog, private val dialog2: ResolveDialog, private val view: ListView) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Detach the listener while the share intent is launched to ignore repeated clicks
        this.view.onItemClickListener = null
        try {
            // The tapped position indexes the array built from resolveInfos, so list rows must
            // keep that order. A position outside the array throws, and the error is caught and
            // logged below.
            val arrayOfResolveInfo = dialog.resolveInfos.toTypedArray<ActivityEntry>()
            BrowserActions.launchShareIntent(dialog.activity, dialog.uris, arrayOfResolveInfo[position], dialog.subject, null, arrayOfResolveInfo[position].mime)
        } catch (e: Exception) {
            LogDispatcher.error(null, "No suitable activity found for sharing.", e)
        } finally {
            // Restored in finally so the list accepts clicks again even after a failed launch.
            this.view.onItemClickListener = this
        }
        dialog2.dismiss()
    }
}
