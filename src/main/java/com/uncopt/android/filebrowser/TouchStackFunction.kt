/*
 * Touches the pick stack on every invocation, whatever the Boolean argument is.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

internal object TouchStackFunction : (Boolean) -> Unit {

    override operator fun invoke(value: Boolean) {
        Stack.PICK.touch()
    }

}
