/*
 * Expects index 0 to hold the main adapter and index 1 the left one. It pushes each non-null
 * adapter onto its own stack, then applies the split position and opens the intent uri.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter

import com.uncopt.android.filebrowser.stack.Stack

internal class PushAdaptersFunction(private val activity: BootstrapActivity, private val splitPosition: Boolean, private val leftStack: Stack, private val mainStack: Stack) : (Array<ListAdapter?>) -> Unit {
    override fun invoke(adapters: Array<ListAdapter?>) {
        if (adapters[1] != null) leftStack.push(adapters[1] !!)
        if (adapters[0] != null) mainStack.push(adapters[0] !!)
        activity.applySplitPosition(splitPosition)
        activity.openIntentUri()
    }
}
