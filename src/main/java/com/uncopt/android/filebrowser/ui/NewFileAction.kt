/*
 * When invoked, opens the create-file dialog for the bar's plugin and root item, passing the id of
 * the stack that holds the bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.stack.StackManager

internal class NewFileAction(private val bar: BottomActionBar) : () -> Unit {

    fun showDialog() {
        val stack = StackManager.stackForView(bar)
        BrowserActions.showCreateFileDialog(bar.plugin, bar.rootItem, stack.id)
    }
    public override fun invoke() : Unit {
        showDialog()
    }

}
