/*
 * Toggles the bar's menus and shows selection mode, unless the pick menu already has the toggle-on
 * background.
 */
package com.uncopt.android.filebrowser.ui

internal class BarBackgroundRefreshAction(private val bar: PickBottomActionBar) : () -> Unit
{
	override fun invoke()
	{
		if (bar.pickMenu.background != bar.toggleOnDrawable)
		{
			bar.toggleMenus()
			bar.displaySelectionMode()
		}
	}
}
