/*
 * Flips the global flag for ignoring the pick filter, relabels the bar's filter item to match and
 * asks the adapter to refresh.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.notifyChange

class ToggleIgnorePickFilterAction(private val bar: PickBottomActionBar) : () -> Unit {

	fun toggle() {
		val aIgnore = !FileBrowserInstance.mIgnorePickFilter
		FileBrowserInstance.mIgnorePickFilter = aIgnore
		// Both branches set the same icon; only the text tells the two states apart.
		if (aIgnore) {
			bar.filterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.filterMenuItem.setText(bar.filterOff)
		} else {
			bar.filterMenuItem.iconR = Drawables.IC_MENU_FILTER
			bar.filterMenuItem.setText(bar.filterOn)
		}

		bar.mAdapter?.notifyChange()
	}

	override fun invoke() = toggle()

}
