/*
 * Shows the stack manager's exit dialog when invoked.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.StackManager

internal object StackResetAction : () -> Unit
{
	override fun invoke()
	{
		StackManager.instance.showExitDialog()
	}
}
