/*
 * Moves data between a local pipe file and a uri by running root shell commands on a separate
 * thread. For output, prepareOutputCommand gets a timed command from the lister, stamps the pipe
 * with that time and fills the command's placeholders. runOutputCommand then sends the command's
 * output into the pipe. For input, the pipe's own modification time is read and the pipe is cat'ed
 * into the uri's decoded path. Both directions delete the pipe once the shell command returns.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import java.io.File

class FilePipe(
        val pipe: File,
        val uri: String
) {

    /**
     * On the task executor, preparation runs before the thread starts, so the pipe's time and any
     * nested pipe exist on return; elsewhere all of it runs on the new thread.
     */
    fun startOutputTask() {
        if (TaskScheduler.isRunningOn(TaskExecutors.instance)) {
            val (cmdFmt, lastModified) = prepareOutputCommand()
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    runOutputCommand(cmdFmt, lastModified)
                }
            }.start()

        } else {
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    val (cmdFmt, lastModified) = prepareOutputCommand()
                    runOutputCommand(cmdFmt, lastModified)
                }
            }.start()
        }
    }

    fun startInputTask() {
        // The pipe's time is read up front when on the task executor, otherwise inside the thread
        // just before copying.
        if (TaskScheduler.isRunningOn(TaskExecutors.instance)) {
            val lastModified = readLastModified()
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    runInputCommand(lastModified)
                }
            }.start()
        } else {
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    val lastModified = readLastModified()
                    runInputCommand(lastModified)

                }
            }.start()
        }
    }

    private fun prepareOutputCommand(): Pair<String, Long> {
        val plugin = PluginRegistry.instance.getPluginForUri(uri)!!
        val cmdFmt = ShellFileLister.instance.buildCommandWithTime(plugin.id, uri, null)
        // The lister returns the command format paired with a timestamp, which is copied onto the
        // pipe so input and output agree.
        val lastModified = cmdFmt.second
        pipe.setLastModified(lastModified)
        var cmdStr: String
        // Throws if no su path is available.
        val suPath = RootShell.instance.getSuPath()!!
        // %1s is replaced by the su path, %2s by a pipe fed with the part of the uri before "*/"
        cmdStr = cmdFmt.first.replace("%1s", suPath)
        if (cmdStr.contains("%2s")) {
            var nextPart = uri
            val index = uri.indexOf("*/")
            if (index >= 0) {
                nextPart = nextPart.substring(0, index)
            }
            val ext = MimeTypeRegistry.instance.getExtension(nextPart)
            val nextPipe = RootShell.instance.createPipe(ext)
            PluginRegistry.instance.pipeOut(nextPipe, nextPart)
            cmdStr = cmdStr.replace("%2s", nextPipe.canonicalPath)
        }

        return cmdStr to lastModified
    }

    private fun readLastModified(): Long {
        return pipe.lastModified()
    }

    private fun runOutputCommand(cmdStr: String, lastModified: Long) {
        // A positive time routes output through the su helper with seconds, e.g. 5000 ms becomes
        // 5; otherwise plain redirection is used.
        if (lastModified > 0) {
            RootShell.instance.runCommand(cmdStr + " | " + RootShell.instance.getSuPath() + "to " + shellQuote(pipe.canonicalPath) + " " + lastModified / 1000)
        } else {
            RootShell.instance.runCommand(cmdStr + " > " + shellQuote(pipe.canonicalPath))
        }
        pipe.delete()
    }

    private fun runInputCommand(lastModified: Long) {
        // Throws if the uri has no decodable path.
        val path = UriUtils.instance.getDecodedPath(uri)!!
        val cmdStr: String = if (lastModified > 0) {
            "cat " + shellQuote(pipe.canonicalPath) + " | " + RootShell.instance.getSuPath() + "to " + shellQuote(path) + " " + lastModified / 1000
        } else {
            "cat " + shellQuote(pipe.canonicalPath) + " > " + shellQuote(path)
        }
        RootShell.instance.runCommand(cmdStr)
        pipe.delete()
    }

    /**
     * Single-quotes for the shell; a quote inside closes, escapes and reopens, so "it's" becomes
     * 'it'\''s'.
     */
    private fun shellQuote(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }

    // Entry points for the pipe threads declared outside this class.
    internal companion object {
        fun accessPrepareOutputCommand(owner: FilePipe) = owner.prepareOutputCommand()
        fun accessOutputCommand(owner: FilePipe, cmdStr: String, lastModified: Long) = owner.runOutputCommand(cmdStr, lastModified)
        fun accessInputCommand(owner: FilePipe, lastModified: Long) = owner.runInputCommand(lastModified)
    }

}
