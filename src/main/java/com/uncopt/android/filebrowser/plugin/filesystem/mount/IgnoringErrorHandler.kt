/*
 * Error handler that discards any exception it receives and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object IgnoringErrorHandler : (Exception?) -> Nothing? {
    override fun invoke(e: Exception?): Nothing? {
        return null
    }
}
