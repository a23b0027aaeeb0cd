/*
 * Clears pending work from the process of each stack value.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.Stack

internal object StackProcessFlushAction : () -> Unit
{
	override fun invoke() = Stack.values().forEach { it.process.clearPending() }
}
