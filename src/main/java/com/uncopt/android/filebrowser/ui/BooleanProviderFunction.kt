package com.uncopt.android.filebrowser.ui

class BooleanProviderFunction(private val source: OverflowActionBar) : () -> Boolean {

	/**
	 * Reads the flag on every call, so later changes on source are seen.
	 */
	override fun invoke(): Boolean = source.showOverflowMenu
}
