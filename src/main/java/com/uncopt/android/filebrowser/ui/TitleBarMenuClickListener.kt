/*
 * On click, opens a popup menu with Clear and Settings entries, anchored on the title bar's
 * dialog_title_bar view. Clear empties the dialog's adapter through ClearMenuAction. Settings
 * opens the pending-time radio menu through PendingTimeMenuAction, which is handed this listener,
 * the same anchor and the same params. Both actions reach the dialog through this listener's
 * dialog field.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs

internal class TitleBarMenuClickListener(val dialog: ProcessDialog, val titleBar: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.let {
            val context = dialog.getContext()
            context?.let {
                val pagePopup = PopupDialogs.createPopupWindow(it)

                var txt = it.getString(StringRes.settings)
                // Fallback English label used when the string lookup returns null; the same
                // applies to Clear below.
                if (txt == null) {
                    txt = "Settings"
                }
                val params = hashMapOf<ListViewParams, Int>()
                // The row image is hidden in every popup given these params, including the
                // pending-time submenu.
                params.put(ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY, View.GONE)
                // Throws if dialog_title_bar is missing or is not a ViewGroup; this view anchors
                // both this popup and the submenu.
                val viewGroup = titleBar.findViewById<View>(ViewIds.dialog_title_bar) as ViewGroup
                val settings = PopupDialogs.createMenuItem(txt, PendingTimeMenuAction(this, viewGroup, it, params),
                        Drawables.IC_MENU_SETTINGS)

                txt = it.getString(StringRes.clear)
                if (txt == null) {
                    txt = "Clear"
                }
                val clear = PopupDialogs.createMenuItem(txt, ClearMenuAction(this), Drawables.IC_MENU_DELETE)

                // Clear is listed before Settings, and the popup is shown only when a list view
                // was created.
                val listView = PopupDialogs.createMenuListView(it, pagePopup, arrayListOf(clear, settings), null, params)
                listView?.let {
                    PopupDialogs.showListPopup(context, pagePopup, viewGroup, listView)
                }
            }
        }
    }
}
