/*
 * Marks every stack that StackManager holds as busy when invoked.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

internal object FlushStackFunction : () -> Unit {

    override operator fun invoke() {
        StackManager.instance.markAllBusy()
    }
}
