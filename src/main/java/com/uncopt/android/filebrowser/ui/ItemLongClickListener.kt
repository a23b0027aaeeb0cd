package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import com.uncopt.callSafely

/**
 * Listen for a long click on a cell and show a tooltip (a Toast placed next to the cell)
 * with the cell's content description.
 */
class ItemLongClickListener(val listView: MenuItemListView,
                            val offset: Float,
                            val showAtBottom: Boolean
) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        // Detached while the tooltip is shown so a repeat long click cannot re-enter. The finally
        // block reattaches it even if showing fails.
        listView.setOnItemLongClickListener(null)
        try {
            callSafely(ShowTooltipAction(this, view))
        } finally {
            listView.setOnItemLongClickListener(this)
        }
        // Consumes the long click so no ordinary click follows.
        return true
    }
}
