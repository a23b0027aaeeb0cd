/*
 * Renames a file inside its own directory with the root shell move command. It then swaps the old
 * media store entry for the new one and returns the new file's file URI.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.uri.UriUtils

/**
 * 在原目录下将文件重命名
 */
class MoveFileTask(private val plugin:FilesystemInstance.FilesystemPlugin, private val sourcePath:String, private val newName:String):BaseFileTask(){
    override fun run(): String {
        val sourceDecoded = UriUtils.getDecodedPath(sourcePath)
        // The decoded parent directory text has newName added straight onto its end, and no
        // separator is added here.
        val targetPath = UriUtils.getDecodedPath(UriUtils.getParentDirectory(sourcePath)) + newName
        // Both paths are put in single quotes with embedded quotes escaped, the same way
        // DeleteFilesTask does it.
        RootShell.runCommand("${RootShell.suPath}move '${quoteArg(sourceDecoded.toString())}' '${quoteArg(targetPath)}'")
        MediaQueryHelper.removeFromMediaStore(plugin.app,sourcePath)
        return UriUtils.buildUri("file",null,targetPath)
                .also {
                    MediaQueryHelper.addToMediaStore(plugin.app,it)
                }
    }

    private fun quoteArg(value: String): String {
        return value.replace("'", "'\\''")
    }
}
