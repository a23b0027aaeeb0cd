/*
 * Works the same as RegistryInitFunction: invoking it only awaits plugin registry setup.
 */
package com.uncopt.android.filebrowser

internal object RegistryRefreshFunction : () -> Unit {
    override fun invoke() {
        PluginRegistry.awaitSetup()
    }
}
