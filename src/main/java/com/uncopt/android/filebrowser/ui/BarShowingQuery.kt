package com.uncopt.android.filebrowser.ui

internal class BarShowingQuery(private val bar: PickBottomActionBar) : () -> Unit
{
	// Opens the bar's overflow menu, or closes it when it is already open.
	override fun invoke() {
		bar.showOverflowMenu()
	}
}
