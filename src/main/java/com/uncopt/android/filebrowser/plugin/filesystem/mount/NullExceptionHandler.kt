/*
 * An exception handler that ignores its argument and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object NullExceptionHandler : (Exception?) -> Nothing? {
    override fun invoke(exception: Exception?): Nothing? = null
}
