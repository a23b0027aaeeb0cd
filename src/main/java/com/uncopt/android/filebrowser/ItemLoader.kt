/*
 * Loads the item at the stored path from the plugin on each call, passing null and true.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin

internal class ItemLoader(private val path: String, private val plugin: Plugin) : () -> Any {

    override fun invoke(): Any = plugin.getItem(path, null, true)
}
