/*
 * Menu callback that shares the selection bar's selected URIs with the stack id found for the bar,
 * then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.stack.StackManager

internal class ShareSelectedUris(private val owner: SelectionBottomBar) : Function0<Unit> {
    override fun invoke() {
        val stack = StackManager.stackForView(owner)
        BrowserActions.shareUris(owner.selectedUris, stack.id)
        owner.closeSelectionBar()
    }

}
