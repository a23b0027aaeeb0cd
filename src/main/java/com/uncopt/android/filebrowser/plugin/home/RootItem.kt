/*
 * Represents the root entry, which can be browsed but not opened, modified or executed. It reports
 * zero time and size, and every instance uses the registry's list URI as its text.
 */
package com.uncopt.android.filebrowser.plugin.home

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Item

class RootItem(private val id: Int) : Item {
    override fun getTime(): Long =
        0L

    override fun getSize(): Long =
        0L

    override fun canOpen(): Boolean = false

    override fun canBrowse(): Boolean = true

    override fun canModifyContent(): Boolean = false

    override fun canModify(parent: Any?): Boolean = false

    override fun canExecute(): Boolean = false

    /**
     * The hash is the id alone.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return PluginRegistry.instance.listUri
    }
}
