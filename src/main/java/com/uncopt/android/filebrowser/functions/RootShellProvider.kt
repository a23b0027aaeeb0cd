/*
 * Each call builds a new ShellProcess from RootShell's bin path and "su"; a null path throws
 * NullPointerException.
 */
package com.uncopt.android.filebrowser.functions

import com.uncopt.process.ShellProcess

internal object RootShellProvider : () -> ShellProcess {
    val instance get() = this

    override operator fun invoke(): ShellProcess {
        val binPath = RootShell.getBinPath(RootShell.instance)!!
        return ShellProcess(binPath, "su")
    }
}
