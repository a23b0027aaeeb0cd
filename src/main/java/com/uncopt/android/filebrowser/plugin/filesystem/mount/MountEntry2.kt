/*
 * Pairs a parsed fstab entry with file information about its mount point.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo

internal class MountEntry2(val mountPoint: FstabEntry, val fileInfo: FileInfo)

internal typealias MountInfo = MountEntry2
