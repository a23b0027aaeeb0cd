/*
 * Exception handler that drops any exception, null included, and returns null.
 */
package com.uncopt.android.filebrowser

internal object IgnoreExceptionFunction : (Exception?) -> Nothing? {

    override operator fun invoke(e: Exception?): Nothing? {
        return null
    }
}
