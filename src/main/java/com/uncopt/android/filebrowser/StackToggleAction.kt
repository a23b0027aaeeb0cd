package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.stack

// Runs failTask for the given file with the adapter's current stack; the flag is ignored.
internal class StackToggleAction(val holder: FileItemClickListener, val fileId: Long,
                                 val browser: FileBrowser) : (Boolean) -> Unit {
    public override fun invoke(it: Boolean) {
        // The stack is read at invocation, so the adapter's latest stack is used.
        failTask(browser, fileId, holder.adapter.stack)
    }
}
