/*
 * Runs an extraction as a root shell command that streams the dialog's file through `command` into
 * a new file made beside it. File-scheme sources are read and written by decoded path. Other
 * sources go through two pipes that PluginManager fills from the source and drains into the new
 * file.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import com.uncopt.process.ProcessResult

class ExtractCommandBuilder(private val dialog: ExtractDialog,
    private val outputPath: String,
    private val command: String) : () -> ProcessResult? {
    override fun invoke(): ProcessResult? {
        // Both lookups are forced non-null, so a URI without a parent or a failed mkfile throws
        // here.
        val parent = dialog.plugin.parentUri(dialog.uri)!!
        val newUri = dialog.plugin.mkfile(parent, dialog.filename)!!
        // The source URI's scheme alone picks the branch, for the output as well as the input.
        val toLocalOut = UriUtils.instance.getScheme(dialog.uri) == "file"
        // %1s is the shell path, %2s the input pipe and %3s the output pipe
        var filterCmd =
            if (toLocalOut)
                "%1s" + command + " '" +
                    UriUtils.instance.getDecodedPath(dialog.uri)
                    ?.replace("'", "'\\''") + "'"
            else "cat '%2s' | %1s" + command
        filterCmd = filterCmd.replace("%1s", RootShell.suPath!!)
        filterCmd =
            if (toLocalOut)
                // Each single quote becomes '\'' so a path keeps to one shell word, e.g. it's
                // becomes 'it'\''s'.
                filterCmd + " > '" +
                    UriUtils.instance.getDecodedPath(newUri)
                        ?.replace("'", "'\\''") + "'"
            else {
                // The plugin transfers into and out of both pipes start here, before runCommand is
                // called at the end.
                val pipe = RootShell.createPipe(outputPath)
                PluginManager.instance.pipeOut(pipe, dialog.uri)
                val filterCmdOut = filterCmd + " > '%3s'"
                val pCmd = filterCmdOut.replace("%2s", pipe.canonicalPath)
                val pipe1 = RootShell.createPipe(
                    MimeTypeRegistry.instance.getExtension(newUri))
                val plugin = PluginManager.instance.getPluginForUri(newUri)!!
                val name = UriUtils.instance.getFileName(newUri)!!
                plugin.mkfile(parent, name)
                PluginManager.instance.pipeIn(pipe1, newUri, true)
                pCmd.replace("%3s", pipe1.canonicalPath)
            }
        return RootShell.runCommand(filterCmd)
    }

}
