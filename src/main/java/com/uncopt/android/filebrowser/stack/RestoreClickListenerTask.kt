/*
 * Callback that clears the stack's busy flag and puts the given item click listener back on the
 * list view; its Runnable argument is unused.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView
import com.uncopt.android.filebrowser.setOnItemClickListener

class RestoreClickListenerTask(private val stack: Stack, private val listener: ListAdapterView.OnItemClickListener?, private val listView: CommonListAdapterView) : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) {
        stack.mBusy = false
        listView.setOnItemClickListener(listener)
    }
}
