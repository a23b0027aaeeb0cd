/*
 * Looks up the public no-argument isEmulated method on the given class; a null class yields null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class EmulatedMethodLookup(private val type: Class<*>?) : () -> Method? {
    override fun invoke(): Method? {
        return type?.getMethod("isEmulated")
    }
}
