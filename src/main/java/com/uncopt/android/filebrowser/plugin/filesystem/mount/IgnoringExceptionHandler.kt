/*
 * Exception handler that swallows the given exception and always yields null as its result.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object IgnoringExceptionHandler : (Exception?) -> Nothing? {
    override fun invoke(exception: Exception?): Nothing? {
        return null
    }
}
