/*
 * Handles long clicks on list rows by switching the fragment into selection mode when needed and
 * checking the pressed row.
 */
package com.uncopt.android.filebrowser

import android.view.View
import com.uncopt.android.filebrowser.sdk.isSelectable
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView

class ItemLongClickHandler(private val outer: FileListFragment, private val adapter: CommonListAdapterView): ListAdapterView.OnItemLongClickListener {

    override fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long): Boolean {
        val data = outer.adapter
        // A null adapter counts as selectable; a non-selectable adapter leaves the click with no
        // effect.
        if (data == null || isSelectable(data)) {
            // Selection bars are only closed and the mode updated when this fragment's selection
            // is not already visible, so repeated long clicks just check more rows.
            if (!isSelectionVisibleFor(outer)) {
                SelectionRegistry.closeSelectionBars()
                updateSelectionModeFor(outer)
            }
            adapter.setItemChecked(position, true)
        }
        // Returns true whether or not a row was checked.
        return true
    }
}
