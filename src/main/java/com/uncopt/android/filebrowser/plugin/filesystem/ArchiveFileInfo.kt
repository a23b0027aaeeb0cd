/*
 * Carries an archive's file details as a FileInfo, passing every constructor argument to it
 * unchanged.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

class ArchiveFileInfo(uri: String, uniqueId: Int, name: String, length: Long, mode: Int, modeStr: String,
                      modifiable: Boolean, lastModified: Long, owner: String, group: String, dev: Int): FileInfo(uri, uniqueId, name, length, mode, modeStr,
                modifiable, lastModified, owner, group, dev) {
    /**
     * Always true, so every archive counts as browsable.
     */
    override fun canBrowse(): Boolean {
        return true
    }
}
