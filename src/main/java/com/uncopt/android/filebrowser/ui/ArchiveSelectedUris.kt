/*
 * Menu callback that compresses the selection bar's selected URIs into an archive under its root
 * item, using the stack id found for the bar, then closes the bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.stack.StackManager

internal class ArchiveSelectedUris(private val owner: SelectionBottomBar) : Function0<Unit> {
    override fun invoke() {
        val stack = StackManager.stackForView(owner)
        BrowserActions.compressToArchive(owner.plugin, owner.rootItem, owner.selectedUris, stack.id)
        owner.closeSelectionBar()
    }
}
