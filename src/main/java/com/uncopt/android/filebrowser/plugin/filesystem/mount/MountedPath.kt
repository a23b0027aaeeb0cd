/*
 * Holds one mounted path string; FileSource is another name for it.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class MountedPath(val mounted: String)

internal typealias FileSource = MountedPath
