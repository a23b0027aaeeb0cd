/*
 * On every click, runs the clicked row's MenuItem onClick when the row holds one, then always
 * dismisses and clears any popup held in the shared reference, unlike the conditional variant.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.sdk.MenuItem
import kotlin.jvm.internal.Ref

class DismissItemClickListener(private val listView: MenuItemListView,
                               private val popupRef: Ref.ObjectRef<PopupWindow?>
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listView.getItemAtPosition(position).let {
            if (it is MenuItem) it.onClick()
        }
        if (popupRef.element != null) {
            popupRef.element!!.dismiss()
            popupRef.element = null
        }
    }
}
