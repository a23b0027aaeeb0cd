/*
 * Deferred callback that looks up the stack by stackId when run and clears the fragment keyed by
 * the target's string form.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

internal class ClearFragmentAction(private val target: Any?, private val stackId: Int) : () -> Unit {
    override fun invoke() {
        StackManager.instance.stackById(stackId).clearFragment(target.toString())
    }
}
