/*
 * Presents a mount point as a FileInfo, copying all of the wrapped entry's fields. It sorts only
 * by mount category, with size and time keys fixed at zero. It can be browsed but never opened or
 * executed.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo

class MountEntry(
        val category: MountPointType,
        val mountPath: String,
        info: FileInfo,
        var canOwner: Boolean,
        var canGroup: Boolean,
        var canSuid: Boolean
) : FileInfo(
        info.uri, info.uniqueId, info.name, info.length,
        info.mode, info.modeStr, info.modifiable, info.lastModified,
        info.owner,
        info.group,
        info.dev
) {
    override val sortKeyCategory: Byte
    override val sortKeySize
        get() = 0L

    override val sortKeyTime
        get() = 0L

    init {
        sortKeyCategory = category.key
    }

    override fun canBrowse(): Boolean = true

    override fun canOpen(): Boolean = false

    override fun canExecute(): Boolean = false

}
