/*
 * Menu callback that passes the selected items, not just their URIs, with the plugin and the bar's
 * stack id to setSelectionPermissions, then closes the bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.stack.StackManager

internal class SetSelectionPermissions(private val owner: SelectionBottomBar) : Function0<Unit> {
    override fun invoke() {
        val stack = StackManager.stackForView(owner)
        BrowserActions.setSelectionPermissions(owner.plugin, owner.selectedItems, stack.id)
        owner.closeSelectionBar()
    }
}
