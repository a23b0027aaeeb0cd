/*
 * Holds one boolean check flag; Passno is another name for it.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class MountCheck(val check: Boolean)

internal typealias Passno = MountCheck
