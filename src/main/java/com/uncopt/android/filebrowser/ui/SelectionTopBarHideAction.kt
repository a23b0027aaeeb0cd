package com.uncopt.android.filebrowser.ui

/**
 * When invoked, this action refreshes the given top bar's selection.
 */
class SelectionTopBarHideAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = hideSelectionBar()
    fun hideSelectionBar() {
        run { SelectionTopBar.refreshSelection(selectionTopBar) }
    }
}
