/*
 * Builds the list adapter for one named plugin in pick mode. It waits for registry setup, looks
 * the plugin up by name, then hands it to PickActivity.buildAdapterFor with the pick stack and the
 * requested MIME type.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

internal class CreateAdapterFunction(private val activity: PickActivity, private val fragment: Fragment?, private val mimeType: String, private val pluginName: String) : () -> ListAdapter? {

    override operator fun invoke(): ListAdapter? {
        PluginRegistry.instance.awaitSetup()
        val plugin: Plugin? = PluginRegistry.instance.getPluginForUri(pluginName, false)
        // The !! throws NullPointerException when no plugin matches pluginName.
        return PickActivity.buildAdapterFor(activity, plugin!!, fragment, Stack.PICK, pluginName, mimeType)
    }
}
