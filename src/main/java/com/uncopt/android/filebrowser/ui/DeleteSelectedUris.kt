/*
 * Menu callback that deletes the selection bar's selected URIs through its plugin, passing the
 * stack id found for the bar, then closes the bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.stack.StackManager

internal class DeleteSelectedUris(private val owner: SelectionBottomBar) : Function0<Unit> {
    override fun invoke() {
        val stack = StackManager.stackForView(owner)
        BrowserActions.deleteItems(owner.plugin, owner.selectedUris, stack.id)
        owner.closeSelectionBar()
    }

}
