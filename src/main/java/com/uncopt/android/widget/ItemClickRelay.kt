package com.uncopt.android.widget

import android.view.View

/**
 * Forwards clicks on an item view to the item click listener of a ListAdapterView.
 */
class ItemClickRelay(private val adapter:ListAdapterView, private val position:Int, private val view:View):View.OnClickListener {

    override fun onClick(v:View?) {
        // Does nothing without a listener; the item view's tag must be a non-null Long.
        adapter.onItemClickListener?.onItemClick(adapter, view, position, view.getTag() as Long)
    }
}
