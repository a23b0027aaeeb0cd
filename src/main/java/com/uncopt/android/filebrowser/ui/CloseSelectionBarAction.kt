/*
 * Invokable action that passes each call straight to the top bar's closeSelectionBar.
 */
package com.uncopt.android.filebrowser.ui

class CloseSelectionBarAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = closeSelectionBar()
    fun closeSelectionBar() {
        run { selectionTopBar.closeSelectionBar() }
    }
}
