/*
 * Action that calls up() on the stack StackManager finds for the given action bar's view.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.StackManager

internal class NavigateUpAction(private val actionBar : TopActionBar) : () -> Unit {

    @Suppress("NOTHING_TO_INLINE")
    inline private fun navigateUp() {
        StackManager.stackForView(actionBar).up()
    }

	override fun invoke() {
		navigateUp()
	}

}
