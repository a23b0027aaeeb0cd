package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

internal class RefreshAdapterAction(private val bar: BottomActionBar) :  () -> Unit {

    fun refreshAdapter() {
        // Reapplies the display mode using the adapter the bar currently holds.
        BrowserActions.applyDisplayMode(bar, bar.adapter)
    }
    public override fun invoke() : Unit {
        refreshAdapter()
    }
}
