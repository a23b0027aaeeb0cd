/*
 * Invokable action that hands its top bar to SelectionTopBar.selectAllItems, whether it is called
 * as a function or through resetSelectionBar.
 */
package com.uncopt.android.filebrowser.ui

class SelectionTopBarResetAction(private val selectionTopBar: SelectionTopBar) : () -> Unit {
    override fun invoke() = resetSelectionBar()
    fun resetSelectionBar() {
        run { SelectionTopBar.selectAllItems(selectionTopBar) }
    }
}
