/*
 * Binds a reflective method to its target as a no-argument function; when the method is null, it
 * returns null and calls nothing.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

internal class MethodInvoker(private val target: Any?, private val method: Method?) : () -> Any? {
    override fun invoke(): Any? {
        return method?.invoke(target)
    }
}
