/*
 * Error handler that discards the exception and always returns null.
 */
package com.uncopt.android.filebrowser

object NullErrorHandler : (Exception?) -> Void? {
    override fun invoke(e: Exception?) = ignoreError(e)


    fun ignoreError(fail: java.lang.Exception?): Void? {
        return null
    }
}
