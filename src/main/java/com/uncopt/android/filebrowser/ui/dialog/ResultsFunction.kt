/*
 * Shows the extra apps found by QueryResolveFunction. An empty list brings up a toast. Otherwise a
 * transparent list view backed by ResolveInfoAdapter is placed in a popup window and shown with
 * animation. Taps on its items go to ResultItemClickListener, which closes that window.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.LayoutInflater
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.callSafely

class ResultsFunction (val owner : ShareClickListener) : (List<ActivityEntry>?) -> Unit {

    fun showResults(results: List<ActivityEntry>) {
        // invoke requires a non-null list, so a null result throws before this check.
        if (results.size == 0) {
            callSafely(ShowToastFunction(this))
        } else {
            val inflater = LayoutInflater.from(owner.dialog.context)
            val view = inflater.inflate(LayoutIds.default_list, null, false) as ListView
            view.setSelector(DrawableIds.transparent)
            view.setBackgroundResource(DrawableIds.transparent)
            view.isFocusable = true
            view.adapter = ResolveInfoAdapter(owner.dialog.hostContext, results!!)
            // The same window is handed to both the click listener and the position callback, so
            // both act on the popup that is shown.
            val popupWindow = PopupDialogs.instance.createPopupWindow(owner.dialog.hostContext)
            view.onItemClickListener = ResultItemClickListener(this, popupWindow, view, results)
            PopupDialogs.instance.showPopupWithAnimation(owner.dialog.hostContext, popupWindow, view,
                owner.anchorView, true,
                PopupPositionFunction(this, popupWindow))
        }
    }

    override fun invoke(results: List<ActivityEntry>?) {
        showResults(results!!);
    }
}
