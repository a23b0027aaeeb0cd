package com.uncopt.android.filebrowser.ui

/**
 * When invoked, this action clears the given top bar's checked items.
 */
class SelectionTopBarUpdateAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = updateSelectionBar()
    fun updateSelectionBar() {
        run { SelectionTopBar.clearCheckedItems(selectionTopBar) }
    }
}
