/*
 * Appends the search results to the adapter's items, reapplies the current byte-sort setting, and
 * shows a short toast when the list is empty.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.Toast

internal class SearchResultHandler(private val action: SearchAction) : (List<*>) -> Unit {
    override fun invoke(results: List<*>) {
        (action.adapter as SearchItemAdapter).items.addAll(results)
        setSortByByte(action.adapter, sortByByte(action.adapter))
        // This checks the whole list rather than just the new results, so no toast appears if the
        // adapter already held items.
        if ((action.adapter as SearchItemAdapter).items.isEmpty()) {
            val notice = Toast.makeText(action.plugin.ctx, getStr(action.plugin.app, Strings.SEARCH_NO_RESULT), Toast.LENGTH_SHORT)
            notice?.show()
        }
    }
}
