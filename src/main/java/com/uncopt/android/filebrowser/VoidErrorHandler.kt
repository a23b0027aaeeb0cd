/*
 * Error handler that ignores the exception and always returns null.
 */
package com.uncopt.android.filebrowser

object VoidErrorHandler : (Exception?) -> Void? {
    override fun invoke(e: Exception?) = ignoreVoidError(e)


    fun ignoreVoidError(e: Exception?): Void? {
        return null
    }
}
