/*
 * Switches the bar's view-mode item between list and grid, then stores the new mode on the bar's
 * stack and in its adapter.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.stack.StackManager

class ToggleDisplayModeAction(private val bar: PickBottomActionBar) : () -> Unit {

	fun toggle() {
		// When the item shows the list icon, list mode is chosen and the item then shows the grid
		// icon and text, offering the other mode next.
		val aToList = bar.modeViewMenuItem.iconR == Drawables.IC_MENU_LIST
		if (aToList) {
			bar.modeViewMenuItem.iconR = Drawables.IC_MENU_GRID
			bar.modeViewMenuItem.setText(bar.gridModeStr)
		} else {
			bar.modeViewMenuItem.iconR = Drawables.IC_MENU_LIST
			bar.modeViewMenuItem.setText(bar.listModeStr)
		}

		val aDisplayAs = when {
			aToList -> Plugin.DISPLAY_AS_LIST
			else -> Plugin.DISPLAY_AS_GRID
		}
		StackManager.instance.stackForView(bar).displayAs = aDisplayAs
		bar.mAdapter?.setDisplayAsByte(aDisplayAs)
	}

	override fun invoke() = toggle()

}
