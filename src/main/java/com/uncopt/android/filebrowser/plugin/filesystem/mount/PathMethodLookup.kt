/*
 * Looks up the public no-argument getPath method on the given class, returning null without a
 * class.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class PathMethodLookup(private val type: Class<*>?) : () -> Method? {
    override fun invoke(): Method? {
        return type?.getMethod("getPath")
    }
}
