/*
 * Gathers the URIs reported by each registered plugin that is a PluginWrapper and has the stack
 * manager clear fragments for them. The object doubles as a no-argument function whose invoke runs
 * this collection.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.stack.StackManager

object PluginUriCollector : () -> Unit {
    val instance get() = this

    fun collectPluginUris() {
        val plugins = PluginRegistry.instance.getPluginsCopy()
        val uris = ArrayList<String>(plugins.size)
        for (plugin in plugins) {
            if (plugin is PluginWrapper) {
                val arr = plugin.getPluginUris()
                for (i in arr.indices) {
                    uris.add(arr[i])
                }
            }
        }
        StackManager.instance.clearFragmentsByUris(uris)
    }

    override fun invoke() {
        collectPluginUris()
    }
}
