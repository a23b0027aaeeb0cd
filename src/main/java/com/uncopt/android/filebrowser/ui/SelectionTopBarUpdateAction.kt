package com.uncopt.android.filebrowser.ui

/**
 * When invoked, this action inverts the given top bar's selection.
 */
class SelectionTopBarUpdateAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = updateSelectionBar()
    fun updateSelectionBar() {
        run { SelectionTopBar.invertSelection(selectionTopBar) }
    }
}
