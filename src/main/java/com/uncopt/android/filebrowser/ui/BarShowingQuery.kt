package com.uncopt.android.filebrowser.ui

internal class BarShowingQuery(private val bar: PickBottomActionBar) : () -> Boolean
{
	// Reads the flag on each call, so callers always see the bar's current state.
	override fun invoke() = bar.showOverflowMenu
}
