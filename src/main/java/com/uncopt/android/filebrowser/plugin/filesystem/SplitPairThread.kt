/*
 * Background thread that asks FilePipe for a command and file pair, then passes both to
 * accessOutputCommand.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

class SplitPairThread internal constructor(private val owner: FilePipe, name: String) : Thread(name) {
    override fun run() {

        val cmdAndFile = FilePipe.accessPrepareOutputCommand(owner)

        val command = cmdAndFile.first
        val file = cmdAndFile.second

        FilePipe.accessOutputCommand(owner, command, file)
    }
}
