package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Exposes a list view's checked state to selection bars.
 */
interface SelectionView {
    fun getListAdapterView(): CommonListAdapterView?
    fun update()

    fun getView(): View

    /**
     * Element types are left open.
     */
    fun getSelectedItems(): Set<*>
    fun getSelectedUris(): Set<*>
}
