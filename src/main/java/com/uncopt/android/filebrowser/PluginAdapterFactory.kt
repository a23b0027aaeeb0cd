package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Builds a list adapter for one plugin on the PICK stack. createAdapter calls awaitSetup before
 * looking the plugin up, then passes it with the old fragment and label to
 * PickActivity.buildAdapterFor.
 */
internal class PluginAdapterFactory(
    private val activity: PickActivity,
    private val pluginName: String,
    private val fragment: Fragment,
    private val label: String?
) {
    
    fun createAdapter(): ListAdapter? {
        PluginManager.instance.awaitSetup()
        // If no plugin matches the name, or the label is null, the !! below throws
        // NullPointerException.
        val plugin = PluginManager.instance.getPluginForUri(pluginName)
        return PickActivity.buildAdapterFor(
            instance = activity,
            plugin = plugin!!,
            oldFragment = fragment,
            stack = Stack.PICK,
            listUri = pluginName,
            rootUri = label!!
        )
    }
}
