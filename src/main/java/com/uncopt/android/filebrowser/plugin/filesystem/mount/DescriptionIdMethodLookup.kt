/*
 * Looks up the public no-argument getDescriptionId method on the given class, or returns null when
 * no class is given.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class DescriptionIdMethodLookup(private val type: Class<*>?) : () -> Method? {
    override fun invoke(): Method? {
        return type?.getMethod("getDescriptionId")
    }
}
