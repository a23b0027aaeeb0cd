/*
 * Reposts itself on the list view for as long as canContinue reports that the fling is still
 * running.
 */
package com.uncopt.android.widget

class ContinuousRunnable(private val listView: ListAdapterView) : Runnable {
    
    override fun run() {
        if (ListAdapterView.canContinue(listView)) {
            listView.post(this)
        }
    }
}
