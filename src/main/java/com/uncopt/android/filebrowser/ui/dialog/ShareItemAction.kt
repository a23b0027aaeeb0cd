/*
 * Shares an item by passing its toString form, through the "$it" template, and the stack id to
 * BrowserActions.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.stack.Stack

class ShareItemAction(
    private val it: Item,
    private val stack: Stack
) : () -> Unit {
    override fun invoke() {
        BrowserActions.instance.shareUri("$it", stack.id)
    }
}
