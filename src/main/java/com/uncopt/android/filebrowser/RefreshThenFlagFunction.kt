/*
 * Ignores the Runnable, signals the activity ready, then applies the stored split position, which
 * is the reverse of FlagThenRefreshFunction.
 */
package com.uncopt.android.filebrowser

internal class RefreshThenFlagFunction(private val activity: BootstrapActivity, private val splitPosition: Boolean) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.notifyActivityReady()
        activity.applySplitPosition(splitPosition)
    }
}
