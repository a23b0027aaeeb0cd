package com.uncopt.android.filebrowser

/**
 * Tells the pick activity it is ready and leaves the PICK stack untouched.
 */
internal class PickReloadAction(private val activity: PickActivity) {
    fun refresh(runnable: Runnable) {
        activity.notifyActivityReady()
    }
}
