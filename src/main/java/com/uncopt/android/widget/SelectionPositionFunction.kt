/*
 * Maps the n-th entry of the list's checked selections to the adapter position stored as its key.
 */
package com.uncopt.android.widget

private class SelectionPositionFunction(private val listView: ListAdapterView) : (Int) -> Int {
    
    fun getSelectionPosition(position: Int)
            = listView.selections.keyAt(position)
    
    override fun invoke(position: Int) = getSelectionPosition(position)
}
