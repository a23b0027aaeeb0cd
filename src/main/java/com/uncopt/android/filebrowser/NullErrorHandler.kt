package com.uncopt.android.filebrowser

object NullErrorHandler {

    /**
     * Discards the exception and always returns null.
     */
    fun ignoreError(fail: java.lang.Exception?): Void? {
        return null
    }
}
