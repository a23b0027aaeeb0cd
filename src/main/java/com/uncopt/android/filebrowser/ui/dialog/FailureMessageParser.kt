/*
 * Turns a task result string into a short toast on the activity for the given stack id, showing
 * the text after the last ":failure:" marker.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.callSafely

object FailureMessageParser {
    fun showFailureResult(result: String?, stackId: Int) {
        if (result != null) {
            val index = result.lastIndexOf(":failure:" )
            if (index >= 0) {
                // For example, "a:failure:disk;full" shows "disk full"; a null result or one
                // without the marker shows nothing.
                val message = result.substring(index + ":failure:".length).replace(";", " ")
                callSafely {
                    FileBrowserInstance.withActivity({
                        Toast.makeText(it, message, Toast.LENGTH_SHORT)?.show()
                    }, stackId)
                }
            }
        }
    }
}
