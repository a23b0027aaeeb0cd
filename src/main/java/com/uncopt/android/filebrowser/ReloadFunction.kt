/*
 * Only notifies the activity that it is ready, without running the passed Runnable.
 */
package com.uncopt.android.filebrowser

internal class ReloadFunction(private val activity: PickActivity) : (Runnable) -> Unit {

    override operator fun invoke(runnable: Runnable) {
        activity.notifyActivityReady()
    }
}
