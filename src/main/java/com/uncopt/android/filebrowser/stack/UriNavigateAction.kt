/*
 * Stores the new URI on the stack first, then calls removeTask for this task id against that
 * stack's id.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.removeTask

internal class UriNavigateAction(
    private val stack: Stack,
    private val activity: FragmentActivity,
    private val id: Long
) : (String) -> Unit {
    override fun invoke(newUri: String) {
        stack.uri = newUri
        removeTask(activity, id, stack.id)
    }
}
