/*
 * Handles a pick in the extra-apps popup. It saves the app as a handler for the dialog's MIME type
 * and adds it to the main dialog's adapter, then dismisses the popup.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.callSafely

class ResultItemClickListener (val owner : ResultsFunction, private val window: PopupWindow,
        private val listView: ListView, private val results: List<ActivityEntry>) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listView.setOnItemClickListener(null)
        try {
            val entry = results[position]
            callSafely (SaveDefaultFunction(this, entry))
            // The list selection jumps to the last row only when addInfo reports true.
            if (owner.owner.adapter.addInfo(entry)) {
                owner.owner.listView.setSelection(owner.owner.adapter.count - 1)
            }
        } catch (e: Exception) {
            LogDispatcher.error(null, "No suitable activity found for opening ${owner.owner.dialog.uri}.", e)
        } finally {
            // The listener is re-enabled and the window dismissed in finally, so a failed pick
            // still closes the popup.
            listView.setOnItemClickListener(this)
            window.dismiss()
        }
    }
}
