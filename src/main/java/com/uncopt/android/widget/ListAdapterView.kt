package com.uncopt.android.widget

import android.view.View

class ListAdapterView {
    
    interface OnItemClickListener {
        
        fun onItemClick(parent: ListAdapterView, view: View, position: Int, id: Long)
    }
    
    interface OnItemLongClickListener {
        
        fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long): Boolean
    }
    
    /**
     * Passes only the list, so listeners must read checked states from it.
     */
    interface OnCheckedStatesListener {
        
        fun onCheckedStatesChanged(parent: ListAdapterView)
    }
    
}
