/*
 * Blocks until plugin registry setup completes when invoked, and does nothing else.
 */
package com.uncopt.android.filebrowser

object RefreshPluginFunction : () -> Unit {

    override fun invoke() {
        PluginRegistry.instance.awaitSetup()
    }

}
