package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.uri.UriUtils
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.process.ProcessResult

internal class HashLoader(private val dialog: DetailsDialog) : () -> ProcessResult {
    /**
     * The path is wrapped in single quotes, and each quote becomes '\'' (for example, a'b becomes
     * 'a'\''b'). The result is asserted non-null.
     */
    override fun invoke(): ProcessResult {
        // Single quotes in the path are escaped so the path stays one quoted shell argument.
        return RootShell.runCommand(RootShell.suPath + "hash '" + UriUtils.getDecodedPath(dialog.fileInfo.uri)?.replace("'", "'\\''") + "'")!!
    }
}
