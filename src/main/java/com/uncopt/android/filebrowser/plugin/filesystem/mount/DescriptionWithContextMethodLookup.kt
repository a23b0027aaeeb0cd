/*
 * Looks up the public getDescription method that takes a Context; returns null when no class is
 * given.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.content.Context
import java.lang.reflect.Method

internal class DescriptionWithContextMethodLookup(private val type: Class<*>?) : (Exception?) -> Method? {
    /**
     * The exception argument is ignored and only satisfies the function type.
     */
    override fun invoke(e: Exception?): Method? {
        return type?.getMethod("getDescription", Context::class.java)
    }
}
