/*
 * Handles clicks on the suggestion control of the MIME create dialog as a toggle: a click while
 * the dialog's right popup is open dismisses it, and otherwise a popup of legacy MIME types is
 * built. Types whose name starts with the text in nameText become menu items that show the part
 * after '/', each wired to an ApplySuggestionAction. The items are sorted by the comparator and
 * shown in a MenuItemListView placed by the dialog. SuggestionPopupWindow clears the dialog's
 * popup field again when it is dismissed.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.MimeType2
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView
import java.util.Collections
import java.util.regex.Pattern

class MimeSuggestionClickListener(val dialog: MimeCreateDialog, val nameText: TextView, val comparator: MenuItemTextComparator,
        val anchorView: View, val watcher: MimeExtensionWatcher,
        val mimeTypeText: TextView, val extensionEdit: EditText,
        val switcher: ViewSwitcher) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (dialog.mPopupRight != null) {
            dialog.mPopupRight?.dismiss()
            return
        }
        dialog.mPopupRight = SuggestionPopupWindow(this, dialog.context,null, 0)
        val entries = MimeTypeRegistry.instance.legacyTypes.values
        // The same entry can appear under several extension keys, so a HashSet keeps each type
        // once.
        val deduped = HashSet<MimeType2>(entries.size)
        for (entry in entries) {
            deduped.add(entry)
        }
        val menuItems = ArrayList<MenuItem>(deduped.size)
        val filter = nameText.text.toString()
        for (entry in deduped) {
            if (entry.name.startsWith(filter)) {

                // Index 1 is the part after the slash, so "image/png" is listed as "png".
                val name = Pattern.compile(Pattern.quote("/")).split(entry.name)[1]
                menuItems.add(MenuItem(0, name,
                        View.VISIBLE, true, -1, MenuVisibility.ALWAYS,
                        ApplySuggestionAction(this, entry, name)))
            }
        }
        // When nothing matches, no popup is shown and the switcher moves to child 1.
        if (menuItems.isEmpty()) {
            switcher.displayedChild = 1
        } else {
            Collections.sort(menuItems, comparator)
            val inflater = LayoutInflater.from(dialog.context)
            val listview = inflater.inflate(LayoutIds.menu_listview, null, false) as MenuItemListView
            val listViewParams = HashMap<ListViewParams, Any?>(4)
            listViewParams.put(ListViewParams.ADAPTER_ELLIPSIZE, TextUtils.TruncateAt.MIDDLE)
            listViewParams.put(ListViewParams.BOTTOM, true)
            listViewParams.put(ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY, View.GONE)
            // Rows get the clicked view's width minus its horizontal padding, e.g. width 300 with
            // padding 10 on each side gives 280.
            listViewParams.put(ListViewParams.ADAPTER_TEXTVIEW_WIDTH, view!!.width - (view.paddingRight + view.paddingLeft))
            listview.setupPopupParameters(menuItems, dialog.mPopupRight, listViewParams)
            dialog.popup(dialog.context, dialog.mPopupRight!!, listview, view, anchorView)
        }
    }
}
