/*
 * Defers building an item's view. Invoking it asks the plugin for the item's view at its index,
 * passing along the given view and flags.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.view.View
import com.uncopt.android.filebrowser.sdk.Plugin

internal class ViewFactory(private val index: Int, private val flags: Byte, private val plugin: Plugin, private val item: Any, private val view: View?) : Function0<View> {
    fun createView(): View {
        return plugin.getView(item, index, view, flags)
    }

    override fun invoke(): View {
        return createView()
    }
}
