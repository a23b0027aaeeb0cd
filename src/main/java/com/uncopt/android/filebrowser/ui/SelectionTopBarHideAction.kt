package com.uncopt.android.filebrowser.ui

/**
 * When invoked, this action selects all files of the given top bar's list.
 */
class SelectionTopBarHideAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = hideSelectionBar()
    fun hideSelectionBar() {
        run { SelectionTopBar.selectAllFiles(selectionTopBar) }
    }
}
