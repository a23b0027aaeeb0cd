/*
 * Applies a pair of removals and additions to the adapter's items, then re-sorts and notifies the
 * adapter so the list view matches.
 */
package com.uncopt.android.filebrowser.sdk

class ItemsUpdater(private val adapter: SearchItemAdapter)
{
    fun applyChanges(pair: Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>>)
    {
        val (remove, add) = pair

        //finish data modification
        for (item in remove)
            // Removals run before additions, so an item in both lists ends up present.
            adapter.items.remove(item)

        for (item in add)
            adapter.items.add(item)

        //sync changes with list view
        with(adapter) {
            sort()
            changed()
        }
    }
}
