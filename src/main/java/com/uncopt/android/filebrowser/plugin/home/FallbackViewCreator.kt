/*
 * Builds a replacement view when a plugin fails to build one for an item. When invoked with the
 * failure, it logs the item and returns the home plugin's default view, which shows the plugin
 * name and a bandaid icon.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.view.View
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin

internal class FallbackViewCreator(private val homePlugin: HomePlugin, private val plugin: Plugin, private val mode: Byte, private val item: Any?, private val view: View?) : Function1<Exception?, View> {
    fun createFallbackView(exception: Exception?): View {
        LogDispatcher.error("Plugin", "Failed to create view for item: " + item.toString())
        return homePlugin.createDefaultView(view, mode, plugin.getName(), Drawables.IC_BANDAID)
    }

    override fun invoke(p1: Exception?): View {
        return createFallbackView(p1)
    }
}
