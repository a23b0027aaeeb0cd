/*
 * Runs the search bar's search with the stored edit text, adapter and preferences whenever any
 * item in the attached list is clicked. The position, id and clicked view play no part in the
 * search.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter

internal class SearchItemClickListener(val searchBar: SearchBar,
                                      val adapter: ListAdapter,
                                      val prefs: SharedPreferences,
                                      val editText: CancelableEditText) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        searchBar.runSearch(editText, adapter, prefs)
    }

}
