/*
 * Exception callback that ignores the exception passed in and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object IgnoringExceptionCallback : (Exception?) -> Nothing? {
    override fun invoke(e: Exception?): Nothing? {
        return null
    }
}
