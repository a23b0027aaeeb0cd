/*
 * Flips the global flag for ignoring the scheme filter, relabels the bar's local-filter item to
 * match and asks the adapter to refresh.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.notifyChange

class ToggleIgnoreSchemeFilterAction(private val bar: PickBottomActionBar) : () -> Unit {

	fun toggle() {
		val aIgnore = !FileBrowserInstance.mIgnoreSchemeFilter
		FileBrowserInstance.mIgnoreSchemeFilter = aIgnore
		// Both branches set the same icon; only the text tells the two states apart.
		if (aIgnore) {
			bar.localFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.localFilterMenuItem.setText(bar.localFilterOff)
		} else {
			bar.localFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.localFilterMenuItem.setText(bar.localFilterOn)
		}

		bar.mAdapter?.notifyChange()
	}

	override fun invoke() = toggle()

}
