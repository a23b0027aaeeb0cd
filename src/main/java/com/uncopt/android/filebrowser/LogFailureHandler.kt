/*
 * Failure handler that ignores the exception, logs a fixed error message and always returns false.
 */
package com.uncopt.android.filebrowser

import com.uncopt.LogDispatcher

object LogFailureHandler : (Exception?) -> Boolean? {
    override fun invoke(e: Exception?) = onFailure(e)


    fun onFailure(exception: java.lang.Exception?): Boolean {
        LogDispatcher.error(null, "Save adapter uri: null");
        return false
    }
}
