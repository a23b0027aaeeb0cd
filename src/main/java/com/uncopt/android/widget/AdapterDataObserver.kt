/*
 * Passes a DataSetObserver's change and invalidation events to the ListAdapterView companion after
 * the base handlers run; both events end in the same refresh of the list view.
 */
package com.uncopt.android.widget

import android.database.DataSetObserver

class AdapterDataObserver(private val listView: ListAdapterView) : DataSetObserver() {
    
    override fun onChanged() {
        super.onChanged()
        ListAdapterView.onAdapterChanged(listView)
    }
    
    override fun onInvalidated() {
        super.onInvalidated()
        ListAdapterView.onAdapterInvalidated(listView)
    }
}
