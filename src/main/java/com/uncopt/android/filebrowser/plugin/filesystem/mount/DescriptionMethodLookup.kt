/*
 * Looks up the public no-argument getDescription method on the given class, or returns null
 * without a class.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class DescriptionMethodLookup(private val type: Class<*>?) : () -> Method? {
    override fun invoke(): Method? {
        return type?.getMethod("getDescription")
    }
}
