/*
 * Notifies the activity that it is ready, then touches the pick stack, without running the passed
 * Runnable.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

class RefreshAndTouchFunction(private val activity: PickActivity) : (Runnable) -> Unit {
    override operator fun invoke(runnable: Runnable) {
        activity.notifyActivityReady()
        Stack.PICK.touch()
    }
}
