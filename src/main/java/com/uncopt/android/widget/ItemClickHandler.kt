/*
 * Passes a click to the list's onItemClickListener with the stored item view and position, and
 * reads the item id from the view's tag.
 */
package com.uncopt.android.widget

import android.view.View

class ItemClickHandler(private val listView: ListAdapterView, private val itemView: View, private val position: Int) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        listView.onItemClickListener?.onItemClick(listView, itemView, position, itemView.tag as Long)
    }
}
