/*
 * Fetches the item at the given path from the plugin, scoped by the stack's id, passing false as
 * the last argument.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class GetItemFunction(private val plugin: Plugin, private val stack: Stack, private val path: String) : () -> Any? {
    override fun invoke(): Any? {
        return plugin.getItem(path, stack.id, false)
    }
}
