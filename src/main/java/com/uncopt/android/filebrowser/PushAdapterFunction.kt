/*
 * Pushes a non-null adapter onto the pick stack and touches it, and ignores null.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

internal object PushAdapterFunction : (ListAdapter?) -> Unit {

    override operator fun invoke(adapter: ListAdapter?) {
        if (adapter != null) {
            Stack.PICK.push(adapter)
            Stack.PICK.touch()
        }
    }
}
