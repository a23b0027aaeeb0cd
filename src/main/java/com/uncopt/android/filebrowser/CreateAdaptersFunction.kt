/*
 * Waits for the plugin registry, then looks up the single plugin that handles listUri and builds
 * two list adapters through the activity with it. Each side gets its own fragment, stack and start
 * uri, while both calls share the same plugin and listUri.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter

import com.uncopt.android.filebrowser.stack.Stack

internal class CreateAdaptersFunction(private val activity: BootstrapActivity, private val leftUri: String, private val listUri: String, private val leftFragment: Fragment?, private val leftStack: Stack, private val mainUri: String, private val mainStack: Stack, private val mainFragment: Fragment?) : () -> Array<ListAdapter?> {
    override fun invoke(): Array<ListAdapter?> {
        PluginRegistry.awaitSetup()
        // Throws when no plugin handles listUri; the result holds the main adapter, then the left
        // one.
        val plugin = PluginRegistry.getPluginForUri(listUri) !!
        // PushAdaptersFunction reads this array by position, so swapping the two entries would
        // push each adapter onto the wrong stack.
        return arrayOf(activity.browseInActivity(plugin, mainFragment, mainStack, mainUri, listUri), activity.browseInActivity(plugin, leftFragment, leftStack, leftUri, listUri))
    }

}
