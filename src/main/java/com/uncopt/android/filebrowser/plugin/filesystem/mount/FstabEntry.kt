/*
 * Holds the six fields of one fstab-style line, each in its own wrapper type.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class FstabEntry(
	val spec: MountedPath,
	val file: MountPointPath,
	val vfstype: FilesystemType,
	val mntops: MountOptions,
	val freq: DumpFlag,
	val passno: MountCheck,
)
