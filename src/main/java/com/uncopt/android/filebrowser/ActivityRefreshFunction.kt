/*
 * Ignores the passed Runnable and only signals the activity that it is ready.
 */
package com.uncopt.android.filebrowser

internal class ActivityRefreshFunction(private val activity: BootstrapActivity) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.notifyActivityReady()
    }
}
