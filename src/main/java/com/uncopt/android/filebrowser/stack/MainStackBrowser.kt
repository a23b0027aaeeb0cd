/*
 * Hands clearFragments on the main stack a browse of the stored URI, built with that stack's
 * display and sort settings.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.sdk.Plugin

internal class MainStackBrowser(
    private val plugin: Plugin,
    private val uri: String
) : () -> Unit {
    override fun invoke() {
        Stack.MAIN.apply { clearFragments(plugin.browse(plugin.getItem(this@MainStackBrowser.uri, id, false), displayAs, sortBy, id, null)) }
    }
}
