package com.uncopt.android.filebrowser.ui

/**
 * Posted by SearchBar when it opens on an adapter that already holds a search: closes the
 * suggestion drop-down the restored text may have opened, so it does not cover the results.
 */
internal class SearchRunnable(private val searchField: CancelableEditText) : Runnable {
  override fun run() {
    searchField.dismissDropDown()
  }
}
