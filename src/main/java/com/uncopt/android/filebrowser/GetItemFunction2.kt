/*
 * Delays a plugin item lookup until invoked, then fetches the item at path for the given stack's
 * id.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class GetItemFunction2(private val plugin: Plugin, private val path: String, private val stack: Stack) : () -> Any {

    override operator fun invoke(): Any {
        return plugin.getItem(path, stack.id, false)
    }
}
