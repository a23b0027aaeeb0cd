/*
 * Error callback that discards any exception, null included, and always returns null.
 */
package com.uncopt.android.filebrowser

internal object IgnoreErrorFunction : (Exception?) -> Void? {
    override fun invoke(it: Exception?): Void? {
        return null
    }

}
