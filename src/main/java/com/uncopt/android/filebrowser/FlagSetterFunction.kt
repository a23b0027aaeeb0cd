/*
 * Ignores its Boolean argument and applies the split position that was fixed at construction.
 */
package com.uncopt.android.filebrowser

internal class FlagSetterFunction(private val activity: BootstrapActivity, private val splitPosition: Boolean) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.applySplitPosition(splitPosition)
    }
}
