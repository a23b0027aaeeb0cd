package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * An entry inside an archive, listed by ShellFileLister: a folder, a file, or an archive that is
 * browsed in turn. Entries are never modifiable in place.
 */
class ArchiveEntryInfo(uri: String, uniqueId: Int, name: String, length: Long, mode: Int, modeStr: String,
                       lastModified: Long, owner: String, group: String) :
    FileInfo(uri, uniqueId, name, length, mode, modeStr, false, lastModified, owner, group, 0)
