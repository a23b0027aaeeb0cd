/*
 * When invoked, only waits for the plugin registry setup and returns nothing.
 */
package com.uncopt.android.filebrowser

internal object RegistryInitFunction : () -> Unit {
    override fun invoke() {
        PluginRegistry.awaitSetup()
    }
}
