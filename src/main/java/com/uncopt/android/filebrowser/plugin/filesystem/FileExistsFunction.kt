/*
 * Deferred check, run at invocation, that the path exists on disk.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import java.io.File

internal class FileExistsFunction(val path: String) : () -> Boolean {
    fun exists() = File(path).exists()

    override fun invoke() = exists()
}
