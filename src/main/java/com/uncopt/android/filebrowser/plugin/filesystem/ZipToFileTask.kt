/*
 * Writes output from plugin.zip into a file inside directory and returns the file's absolute path.
 * run first truncates the target through the root shell, quoting the path by turning each ' into
 * '\'' so it stays one argument. It then writes straight to the file when it can. Otherwise it
 * hands a RootShell pipe and the target URI to plugin.pipeIn and writes into the pipe.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

internal class ZipToFileTask(
    private val plugin: FilesystemInstance.FilesystemPlugin, private val mode: Int,
    private val entries: Set<String>, private val offset: Long,
    private val directory: String, private val fileName: String
) : BaseFileTask() {

    override fun run(): String {
        val decodedPath = UriUtils.getDecodedPath(directory)
        // fileName is appended without a separator, so the decoded directory must end with one.
        val absPath = decodedPath + fileName
        val absoluteUri = UriUtils.buildUri("file", null, absPath)
        // truncate to zero
        RootShell.runCommand("cat /dev/null > '${absPath.replace("'", "'\\''")}'")

        val out = File(absPath)
        try {
            val stream: OutputStream
            // This check runs after the truncation, so a file the root shell created but the app
            // cannot write still takes the pipe route.
            if (out.exists() && out.canWrite()) {
                // we can write directly:
                stream = FileOutputStream(out)
            } else {
                // we cannot write directly. use a pipe.
                val ext = MimeTypeRegistry.getExtension(fileName)
                val file = RootShell.createPipe(ext)
                plugin.pipeIn(
                    file, absoluteUri,
                    RootShell.isSuperUserEnabled(), true
                )
                stream = FileOutputStream(file)
            }
            plugin.zip(offset, mode, plugin.app, stream, directory, entries)
        } finally {
            // Runs even when zip throws, so the media entry for the target URI is removed on both
            // success and failure.
            MediaQueryHelper.delete(plugin.app, absoluteUri)
        }
        return absPath
    }
}
