/*
 * Takes the plugin from an installed preference, gets its URIs and clears the stack fragments that
 * match them. Does nothing when the plugin or its URIs are null.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.stack.StackManager

class PluginUriLoaderInvoker(private val installedPreference: InstalledPreference) {

    fun loadPluginUris() {
        val source = installedPreference.plugin?.getPluginUris() ?: return
        StackManager.clearFragmentsByUris(source.toList())
    }
}
