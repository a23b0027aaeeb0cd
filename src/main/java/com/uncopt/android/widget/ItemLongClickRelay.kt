package com.uncopt.android.widget

import android.view.View

/**
 * Forwards long clicks on an item view to the item long-click listener of a ListAdapterView.
 */
class ItemLongClickRelay(private val adapter:ListAdapterView, private val view:View, private val position:Int):View.OnLongClickListener {

    override fun onLongClick(v:View?):Boolean {
        // With no listener this returns false, so the long click is not consumed; the tag must be
        // a non-null Long.
        return adapter.onItemLongClickListener?.onItemLongClick(adapter, view, position, view.getTag() as Long) ?: false
    }
}
