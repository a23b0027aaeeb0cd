package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.notifyChange

class ToggleIgnoreSchemeFilterAction(private val bar: PickBottomActionBar) : () -> Unit {

	fun toggle() {
		// Flips the shared scheme flag; only the label differs between states, and the adapter is
		// notified to pick up the change.
		val aIgnore = !FileBrowserInstance.mIgnoreSchemeFilter
		FileBrowserInstance.mIgnoreSchemeFilter = aIgnore
		if (aIgnore) {
			bar.schemeFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.schemeFilterMenuItem.setText(bar.localFilterOffStr)
		} else {
			bar.schemeFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.schemeFilterMenuItem.setText(bar.localFilterOnStr)
		}

		bar.mAdapter?.notifyChange()
	}

	override fun invoke() = toggle()

}
