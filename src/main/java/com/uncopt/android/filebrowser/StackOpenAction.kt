package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.stack

// Runs removeTask for the given file with the adapter's current stack.
internal class StackOpenAction(val holder: FileItemClickListener, val fileId: Long,
                               val browser: FileBrowser) : (Unit) -> Unit {
    public override fun invoke(it: Unit) {
        // The stack is read when invoked, not when built, so later adapter changes apply.
        removeTask(browser, fileId, holder.adapter.stack)
    }
}
