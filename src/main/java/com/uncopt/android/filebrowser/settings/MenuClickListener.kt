/*
 * Toggles a popup menu of the given names. If a popup is showing, a click dismisses it. Otherwise
 * the click builds one menu item per name, sorts them with the supplied comparator, inflates a
 * list view set up for the popup and shows it through the dialog, anchored to the clicked view.
 * The dialog's mPopupLeft field is the shared state: it is set here and reset to null by
 * DismissingPopupWindow on dismissal.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView

class MenuClickListener(
    internal val dialog: MimeCreateDialog,
    internal val nameView: TextView,
    internal val sizeView: TextView,
    private val comparator: MenuItemTextComparator,
    internal val sortCallback: MimeSuggestionClickListener,
    private val anchorView: View,
    internal val selectionCallback: MimeExtensionWatcher,
    internal val dateView: TextView,
    internal val searchField: EditText,
    private val menuNames: Set<String>,
    internal val textCallback: OkButtonWatcher,
    internal val viewSwitcher: ViewSwitcher
) : View.OnClickListener {


    override fun onClick(v: View?) {
        // Clicking again while the menu is open closes it instead of stacking a second popup.
        if (dialog.mPopupLeft != null) {
            dialog.mPopupLeft!!.dismiss()
            return
        }

        dialog.mPopupLeft = DismissingPopupWindow(this, dialog.context, null, 0)
        val menuItems = menuNames.map { name ->
            MenuItem(
                0, name, View.VISIBLE, true, -1,
                MenuVisibility.ALWAYS,
                ResetFormAction(
                    this, name, this
                )
            )
        }.sortedWith(comparator)
        val view = LayoutInflater.from(dialog.context)?.inflate(LayoutIds.menu_listview, null, false)
        // This is the text width each row may use, so rows match the clicked view. For example, a
        // 300px view with 16px padding on each side gives 268.
        val anchorWidth = v!!.width - (v.paddingRight + v.paddingLeft)

        (view as MenuItemListView).setupPopupParameters(
            menuItems, dialog.mPopupLeft, mapOf(
                ListViewParams.ADAPTER_ELLIPSIZE to TextUtils.TruncateAt.MIDDLE,
                ListViewParams.BOTTOM to true,
                ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY to View.GONE,
                ListViewParams.ADAPTER_TEXTVIEW_WIDTH to anchorWidth
            )
        )

        dialog.popup(
            dialog.context!!,
            dialog.mPopupLeft!!,
            view,
            v,
            anchorView
        )
    }
}
