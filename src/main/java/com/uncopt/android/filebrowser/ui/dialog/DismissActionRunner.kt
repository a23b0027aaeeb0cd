/*
 * Runs the dismiss listener's optional action when invoked, and skips it when null.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class DismissActionRunner(private val listener: DetailsDismissListener) : () -> Unit {
    override fun invoke() {
        listener.dismissAction?.run()
    }
}
