/*
 * Applies pick-mode arguments from a Bundle. The MIME filter goes on the activity and both ignore
 * flags go on FileBrowserInstance, then the activity is notified and the pick stack touched.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import com.uncopt.android.filebrowser.stack.Stack

internal class InitPickModeFunction(private val activity: PickActivity, private val arguments: Bundle) : (Runnable) -> Unit {

    override operator fun invoke(runnable: Runnable) {
        val pickMode = arguments.getString("PICKMODE") ?: "*/*"
        activity.mMimetype = pickMode
        // Both flags default to false when absent from the Bundle.
        FileBrowserInstance.mIgnorePickFilter = arguments.getBoolean("IGNORE_MIME", false)
        FileBrowserInstance.mIgnoreSchemeFilter = arguments.getBoolean("IGNORE_SCHEME", false)
        activity.notifyActivityReady()
        Stack.PICK.touch()
    }
}
