/*
 * Blocks until plugin registry setup completes when invoked, and does nothing else.
 */
package com.uncopt.android.filebrowser

internal object ResetFunction : () -> Unit {

    override operator fun invoke() {
        PluginRegistry.instance.awaitSetup()
    }
}
