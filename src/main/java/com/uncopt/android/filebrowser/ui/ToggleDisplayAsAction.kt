package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

internal class ToggleDisplayAsAction(private val bar: BottomActionBar) :  () -> Unit {

    fun toggleDisplayAs() {
        // Toggles the display mode of the adapter the bar currently holds.
        BrowserActions.toggleDisplayAs(bar, bar.adapter)
    }
    public override fun invoke() : Unit {
        toggleDisplayAs()
    }
}
