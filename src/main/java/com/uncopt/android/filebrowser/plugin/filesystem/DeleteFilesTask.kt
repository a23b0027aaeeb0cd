/*
 * Deletes each given path through the root shell and removes it from the media store. Returns the
 * decoded paths, each followed by a semicolon. The permanent flag only adds -f to the delete
 * command.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.uri.UriUtils

/**
 * 删除文件任务
 */
class DeleteFilesTask(private val plugin:FilesystemInstance.FilesystemPlugin, private val paths: Collection<String>, private val permanent: Boolean) : BaseFileTask(){
    override fun run(): String {
        val builder = StringBuilder(paths.size * 20)
        for (path: String in paths) {
            // The !! throws NullPointerException if a path cannot be decoded, which stops the
            // remaining deletions.
            UriUtils.getDecodedPath(path)!!.also {
                if (permanent) {
                    RootShell.runCommand("${RootShell.suPath}delete -f '${quoteArg(it)}'")
                } else {
                    RootShell.runCommand("${RootShell.suPath}delete '${quoteArg(it)}'")
                }
                MediaQueryHelper.removeFromMediaStore(plugin.app, UriUtils.buildUri("file",null, it))
                // For example, paths /a and /b give "/a;/b;".
                builder.append(it).append(';')
            }
        }
        return builder.toString()
    }

    /**
     * Escapes a value for use inside single quotes by ending the quote, adding an escaped quote
     * and opening it again, so it's becomes it'\''s.
     */
    private fun quoteArg(value: String): String {
        return value.replace("'", "'\\''")
    }
}
