package com.uncopt.android.widget

import android.view.View

/**
 * Forwards long clicks on an item view to the item long-click listener of a ListAdapterView.
 */
class ItemLongClickRelayB(private val adapter:ListAdapterView, private val position:Int, private val view:View):View.OnLongClickListener {

    override fun onLongClick(v:View?):Boolean {
        // Returns false when no listener is set, leaving the long click unconsumed; the tag must
        // be a Long.
        return adapter.onItemLongClickListener?.onItemLongClick(adapter, view, position, view.getTag() as Long) ?: false
    }
}
