package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Pushes a non-null adapter onto the shared PICK stack and then touches the stack; a null adapter
 * leaves the stack unchanged.
 */
internal object PushAdapterAction {

    fun pushAdapter(adapter: ListAdapter?) {
        if (adapter != null) {
            Stack.PICK.push(adapter)
            Stack.PICK.touch()
        }
    }
}
