/*
 * Ignores the Runnable, applies the stored split position, then signals the activity ready, which
 * is the reverse of RefreshThenFlagFunction.
 */
package com.uncopt.android.filebrowser

internal class FlagThenRefreshFunction(private val activity: BootstrapActivity, private val splitPosition: Boolean) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.applySplitPosition(splitPosition)
        activity.notifyActivityReady()
    }
}
