package com.uncopt.android.filebrowser.ui

/**
 * Selection bar interface
 */
interface SelectionBar {

    /**
     * Close the selection bar
     */
    fun closeSelectionBar()

    /**
     * Clear the selection
     */
    fun clearSelection()
}
