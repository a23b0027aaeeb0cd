package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.failTask

class RecreateFragmentFailedAction(private val stack: Stack, private val itemId: Long, private val activity: FragmentActivity) : (Boolean) -> Unit {
    /**
     * The Boolean is ignored; any result marks the task for itemId failed.
     */
    override fun invoke(value: Boolean): Unit {
        failTask(activity, itemId, stack.id)
    }
}
