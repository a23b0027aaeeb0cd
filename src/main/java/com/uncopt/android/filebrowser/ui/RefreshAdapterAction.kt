package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

internal class RefreshAdapterAction(private val bar: BottomActionBar) :  () -> Unit {

    fun refreshAdapter() {
        // Toggles the display mode of the adapter the bar currently holds.
        BrowserActions.toggleDisplayAs(bar, bar.adapter)
    }
    public override fun invoke() : Unit {
        refreshAdapter()
    }
}
