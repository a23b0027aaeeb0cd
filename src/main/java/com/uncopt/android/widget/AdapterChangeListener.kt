/*
 * ListAdapterView calls adapterChanged on each registered listener during every refresh.
 */
package com.uncopt.android.widget

interface AdapterChangeListener {
    
    fun adapterChanged()
}
