package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Exposes a list view's checked state to selection bars.
 */
interface SelectionView {
    fun getListAdapterView(): CommonListAdapterView? = findAdapterView()
    fun update()

    fun getView(): View

    /**
     * Item element types are left open; the URIs are the items' strings.
     */
    val selectedItems: Set<*> get() = getSelectedItems()
    val selectedUris: Set<String> get() = getSelectedItemStrings()
}
