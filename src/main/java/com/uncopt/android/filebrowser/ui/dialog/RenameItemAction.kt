/*
 * Wraps a rename as a no-argument callback: running it asks BrowserActions to rename the item
 * shown by this adapter, with the stack's id read only at that moment.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

class RenameItemAction(
    private val adapter: ListAdapter,
    private val it: Item,
    private val plugin: Plugin?,
    private val stack: Stack
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException when run, not when built, if plugin was null.
        BrowserActions.instance.renameItem(plugin!!, adapter, it, stack.id)
    }
}
