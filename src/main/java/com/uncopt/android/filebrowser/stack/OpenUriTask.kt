/*
 * Callback that points a stack at the received path, then removes the pending task for that item
 * and stack.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.removeTask

class OpenUriTask(private val stack: Stack, private val itemId: Long, private val activity: FragmentActivity) : (String) -> Unit {
    override fun invoke(path: String): Unit {
        stack.uri = path
        removeTask(activity, itemId, stack.id)
    }
}
