/*
 * Wraps the mount point string, which is the second field of an fstab entry.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class MountPointPath(val mountPoint: String)
