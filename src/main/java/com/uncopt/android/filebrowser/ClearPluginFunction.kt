/*
 * Blocks until the plugin registry has finished setup when invoked, and does nothing else.
 */
package com.uncopt.android.filebrowser

internal object ClearPluginFunction : () -> Unit {

    override operator fun invoke() {
        PluginRegistry.instance.awaitSetup()
    }
}
