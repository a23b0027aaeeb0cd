package com.uncopt.android.filebrowser

object VoidErrorHandler {

    /**
     * Discards the exception and returns null whatever it holds.
     */
    fun ignoreVoidError(e: Exception?): Void? {
        return null
    }
}
