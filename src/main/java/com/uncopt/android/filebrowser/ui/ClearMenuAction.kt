/*
 * Menu callback that empties the listener's dialog adapter when invoked.
 */
package com.uncopt.android.filebrowser.ui

internal class ClearMenuAction(val listener: TitleBarMenuClickListener): () -> Unit {
    override fun invoke() {
        listener.dialog.mAdapter.clearItems()
    }
}
