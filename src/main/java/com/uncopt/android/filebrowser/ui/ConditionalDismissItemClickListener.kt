/*
 * Runs the clicked row's MenuItem onClick, if the row holds one, then dismisses the popup in the
 * shared reference only when dismissPopup is true.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.sdk.MenuItem
import kotlin.jvm.internal.Ref

class ConditionalDismissItemClickListener(private val listView: MenuItemListView,
                                          private val popupRef: Ref.ObjectRef<PopupWindow?>,
                                          private val dismissPopup: Boolean
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listView.getItemAtPosition(position).let {
            if (it is MenuItem) it.onClick()
        }
        if (dismissPopup && popupRef.element != null) {
            popupRef.element!!.dismiss()
            // Clearing the shared reference means a later check sees null, so this listener
            // dismisses the popup at most once.
            popupRef.element = null
        }
    }
}
