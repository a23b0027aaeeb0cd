/*
 * Background thread whose run passes its owner pipe and stored long to
 * FilePipe.accessInputCommand.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

class DelayedRunThread internal constructor(
    private val owner: FilePipe,
    private val taiStringIntent: Long,
    name: String,
) : Thread(name) {

    override fun run() {
        FilePipe.accessInputCommand(owner, taiStringIntent)
    }
}
