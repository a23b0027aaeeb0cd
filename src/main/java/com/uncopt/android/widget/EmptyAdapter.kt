/*
 * An adapter that reports no items. ListAdapterView uses it as its initial adapter, so the adapter
 * property holds a non-null value before anything is assigned.
 */
package com.uncopt.android.widget

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class EmptyAdapter : BaseAdapter() {
    
    override fun getCount(): Int = 0
    
    override fun getItem(position: Int): Any? = null
    
    override fun getItemId(position: Int): Long = 0
    
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = null
    
    override fun isEmpty(): Boolean = true
    
}
