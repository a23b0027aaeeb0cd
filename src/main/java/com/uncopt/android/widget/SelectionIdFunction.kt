/*
 * Maps the n-th entry of the list's checked selections to the item id stored as its value.
 */
package com.uncopt.android.widget

private class SelectionIdFunction(private val listView: ListAdapterView) : (Int) -> Long {
    
    fun getSelectionId(position: Int)
            = listView.selections.valueAt(position).toLong()
    
    override fun invoke(position: Int) = getSelectionId(position)
}
