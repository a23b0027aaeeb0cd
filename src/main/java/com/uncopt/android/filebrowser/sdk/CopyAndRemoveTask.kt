/*
 * Copies one named file from sourceDir into targetDir through the plugin's mInfo, then removes the
 * source when removeSource is set, turning the copy into a move.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils

internal class CopyAndRemoveTask(
    private val plugin: SdkPlugin,
    private val sourceDir: String,
    private val fileName: String,
    private val removeSource: Boolean,
    private val targetDir: String
) : () -> Unit {
    override fun invoke() {
        plugin.mInfo.copyTo(fileName, targetDir, sourceDir)
        if (removeSource) {
            // Removal is skipped when the file's type equals Flags.accessor.fileType(), but the
            // copy above still runs either way.
            if (UriUtils.getFileType(fileName) != Flags.accessor.fileType()) {
                plugin.rm(fileName, false)
            }
        }
    }
}
