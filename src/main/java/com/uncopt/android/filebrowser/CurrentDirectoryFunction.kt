/*
 * Returns the working directory reported by running pwd through RootShell.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.functions.RootShell

internal object CurrentDirectoryFunction : () -> String {

    override fun invoke(): String {
        val dir = RootShell.runCommand("pwd")?.out
        // Covers both a null result (via ?.out) and empty output, falling back to "/"; otherwise
        // the first output line is used.
        return if (dir.isNullOrEmpty()) {
            "/"
        }
        else {
            dir[0]
        }
    }

}
