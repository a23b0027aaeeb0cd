package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.stack.StackManager

/**
 * When invoked, remounts system read-write if enabled is true or read-only if it is false, then
 * clears the current stack in either case.
 */
class StackModeFunction(
    private val enabled: Boolean
) : () -> Unit {

    fun applyMode() {
        if (enabled) {
            RootShell.instance.remountSystemRw()
        } else {
            RootShell.instance.remountSystemRo()
        }
        StackManager.instance.clearCurrentStack()
    }

    override fun invoke() {
        applyMode()
    }
}
