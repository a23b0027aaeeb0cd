/*
 * Swallows any exception, or null, and always returns null, for use as a handler function.
 */
package com.uncopt.android.filebrowser.settings

object IgnoreExceptionFunction : (Exception?) -> Nothing? {

    fun ignore(e: Exception?): Nothing? {
        //ignore exception
        return null
    }

    override fun invoke(e: Exception?): Nothing? = ignore(e)
}
