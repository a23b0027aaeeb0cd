/*
 * For each lookup entry, collects the adapter items whose text equals the key into found, and
 * makes new items from non-null values through the plugin into created.
 */
package com.uncopt.android.filebrowser.sdk

class SearchItemSplitter(private val adapter: SearchItemAdapter, private val lookup: Map<String, String?>)
{
    fun split(): Pair<ArrayList<FastSortItem>, ArrayList<FastSortItem>>
    {
        val found = ArrayList<FastSortItem>(lookup.size)
        val created = ArrayList<FastSortItem>(lookup.size)

        for ((urlStr, pathStr) in lookup)
        {
            //get items for non-null values
            if (pathStr != null)
            {
                // A null result, or one that is not a FastSortItem, is dropped.
                val item = adapter.plugin.getItem(pathStr, adapter.stackId, true) as? FastSortItem
                if (item != null)
                {
                    created.add(item)
                }
            }

            //collect existing items whose name matches the key
            found.addAll(adapter.items.filter{ it.toString() == urlStr })
        }
        return Pair(found, created)
    }
}
