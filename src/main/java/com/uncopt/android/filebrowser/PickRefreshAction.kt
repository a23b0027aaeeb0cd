package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

/**
 * Tells the pick activity it is ready, then touches the shared PICK stack, in that order.
 */
internal class PickRefreshAction(private val activity: PickActivity) {

    fun refresh(runnable: Runnable) {
        activity.notifyActivityReady()
        Stack.PICK.touch()
    }
}
