/*
 * Background thread that passes its owner, stored string and stored long, in that order, to
 * FilePipe.accessOutputCommand.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

class StringLongThread internal constructor(
    private val owner: FilePipe,
    private val taiLongIntent: Long,
    private val taiStringIntent: String,
    name: String,
) : Thread(name) {

    override fun run() {
        FilePipe.accessOutputCommand(owner, taiStringIntent, taiLongIntent)
    }
}
