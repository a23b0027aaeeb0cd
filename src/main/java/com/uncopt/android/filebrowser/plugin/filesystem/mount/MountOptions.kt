/*
 * Turns a comma-separated mount option string into flags: read-only, writable, nosuid, noexec, and
 * whether the uid and gid options name root.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class MountOptions(mntops: String) {
    val writable: Boolean
    val readOnly: Boolean
    val noSuid: Boolean
    val noExec: Boolean
    var rootUid: Boolean = true
    var rootGid: Boolean = true

    init {
        val ops = mntops.split(",").toSet()

        readOnly = ops.contains("ro")
        // Writable unless "ro" is present without "rw"; with neither present, the mount counts as
        // writable.
        writable = ops.contains("rw") || !readOnly
        noSuid = ops.contains("nosuid")
        noExec = ops.contains("noexec")
        ops.forEach {
            if(it.startsWith("uid=") || it.startsWith("user_id=")) {
                // Takes the text after the first "=", so "uid=1000" sets rootUid to false; a value
                // that is not a number throws from toInt, and a missing option leaves the flag
                // true.
                rootUid = it.substring(it.indexOf("=") + 1).toInt() == 0
            }
            if(it.startsWith("gid=") || it.startsWith("group_id=")) {
                rootGid = it.substring(it.indexOf("=") + 1).toInt() == 0
            }
        }
    }

}

internal typealias MntOptions = MountOptions
