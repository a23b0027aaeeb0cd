/*
 * Serves as a completion callback: it ignores the passed Runnable, clears the stack's busy flag
 * and puts the given click listener, which may be null, back on the view.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView
import com.uncopt.android.filebrowser.setOnItemClickListener

/** Clear busy flag and restore onItemClickListener. */
internal class ItemClickRestorer(
    private val stack: Stack,
    private val listener: ListAdapterView.OnItemClickListener?,
    private val view: CommonListAdapterView
) : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        stack.mBusy = false
        view.setOnItemClickListener(listener)
    }
}
