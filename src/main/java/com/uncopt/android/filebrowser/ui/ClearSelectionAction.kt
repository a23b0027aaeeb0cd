/*
 * Invokable action that passes each call straight to the top bar's clearSelection.
 */
package com.uncopt.android.filebrowser.ui

class ClearSelectionAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = clearSelection()
    fun clearSelection() {
        run { selectionTopBar.clearSelection() }
    }
}
