/*
 * Holds one filesystem type string; VfsType is another name for it.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class FilesystemType(val fstype: String)

internal typealias VfsType = FilesystemType
