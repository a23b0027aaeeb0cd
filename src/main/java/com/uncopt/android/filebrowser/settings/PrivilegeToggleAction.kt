/*
 * Switches superuser mode to the opposite of the state recorded at click time, then clears the
 * current stack through the stack manager.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.stack.StackManager

internal class PrivilegeToggleAction(val wasEnabled: Boolean) : () -> Unit {
    override fun invoke() {
        if (!wasEnabled) {
            RootShell.instance.enableSuperUser()
        } else {
            RootShell.instance.disableSuperUser()
        }
        StackManager.instance.clearCurrentStack()
    }
}
