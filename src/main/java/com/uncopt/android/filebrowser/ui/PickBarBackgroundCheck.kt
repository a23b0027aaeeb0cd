/*
 * Asks the selection registry to close selection bars when the browse menu lacks the toggle-on
 * background.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.state.SelectionRegistry

internal class PickBarBackgroundCheck(private val bar: PickBottomActionBar) : () -> Unit
{
	override fun invoke()
	{
		if (bar.browseMenu.background != bar.toggleOnDrawable) SelectionRegistry.closeSelectionBars()
	}
}
