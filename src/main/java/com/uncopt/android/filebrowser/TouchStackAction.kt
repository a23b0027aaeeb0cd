package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

/**
 * Touches the shared PICK stack on every state change, whatever the enabled value.
 */
internal object TouchStackAction {
    fun onStateChanged(enabled: Boolean) {
        Stack.PICK.touch()
    }
}
