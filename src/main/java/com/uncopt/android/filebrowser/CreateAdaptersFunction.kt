package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter

import com.uncopt.android.filebrowser.stack.Stack

internal class CreateAdaptersFunction(private val activity: BootstrapActivity, private val rightTitle: String, private val path: String, private val rightFragment: Fragment?, private val rightStack: Stack, private val leftTitle: String, private val leftStack: Stack, private val leftFragment: Fragment?) : () -> Array<ListAdapter?> {
    override fun invoke(): Array<ListAdapter?> {
        // Setup is awaited first so that the plugin lookup sees the registered plugins.
        PluginRegistry.awaitSetup()
        // Throws when no plugin handles path; the result holds the left adapter, then the right
        // one.
        val plugin = PluginRegistry.getPluginForUri(path) !!
        return arrayOf(activity.browseInActivity(plugin, leftFragment, leftStack, leftTitle, path), activity.browseInActivity(plugin, rightFragment, rightStack, rightTitle, path))
    }

}
