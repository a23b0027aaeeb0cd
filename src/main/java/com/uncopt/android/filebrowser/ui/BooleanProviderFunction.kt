package com.uncopt.android.filebrowser.ui

class BooleanProviderFunction(private val source: OverflowActionBar) : () -> Unit {

	/**
	 * Opens the source's overflow menu, or closes it when it is already open.
	 */
	override fun invoke() {
		source.showOverflowMenu()
	}
}
