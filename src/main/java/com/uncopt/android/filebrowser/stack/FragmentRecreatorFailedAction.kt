/*
 * Turns a fragment-recreation failure into a Boolean callback that marks one task failed on the
 * stack it was given.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.failTask

internal class FragmentRecreatorFailedAction(
    private val stack: Stack,
    private val activity: FragmentActivity,
    private val id: Long
) : (Boolean) -> Unit {
    /**
     * Marks task id failed whatever the flag is.
     */
    override fun invoke(selected: Boolean) {
        failTask(activity, id, stack.id)
    }
}
