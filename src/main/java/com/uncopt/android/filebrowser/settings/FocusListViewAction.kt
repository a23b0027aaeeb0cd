package com.uncopt.android.filebrowser.settings

import android.widget.ListView

/**
 * Requests focus for [listView], if there is one.
 */
class FocusListViewAction(private val listView: ListView?) : () -> Unit {

    /**
     * Does nothing when no list view was given.
     */
    fun requestListFocus() {
        listView?.requestFocus()
    }

    override fun invoke() {
        requestListFocus()
    }
}
