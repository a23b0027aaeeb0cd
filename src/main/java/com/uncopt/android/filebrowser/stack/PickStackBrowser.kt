/*
 * Hands clearFragments on the pick stack a browse of the stored URI, then pushes the plugin list
 * URI at position 0 onto that stack's history.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.sdk.Plugin

internal class PickStackBrowser(
    private val uri: String,
    private val plugin: Plugin
) : () -> Unit {
    override fun invoke() {
        Stack.PICK.apply {
            clearFragments(plugin.browse(plugin.getItem(this@PickStackBrowser.uri, id, false), displayAs, sortBy, id, null))
            pushHistory(uri = PluginManager.getListUri(), position = 0)
        }
    }
}
