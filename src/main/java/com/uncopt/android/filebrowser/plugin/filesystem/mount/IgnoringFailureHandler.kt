/*
 * Failure handler that discards the exception it is given and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object IgnoringFailureHandler : (Exception?) -> Nothing? {
    override fun invoke(e: Exception?): Nothing? {
        return null
    }
}
