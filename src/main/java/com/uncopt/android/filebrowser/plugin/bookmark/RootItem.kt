/*
 * Represents the bookmark root as an Item with zero time and size that can be browsed and have its
 * content changed, but cannot be opened, executed or modified. Its hash is the given id and its
 * string form is the registry's bookmarks URI.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.sdk.Item

class RootItem(private val id: Int) : Item {

    override fun getTime(): Long {
        return 0
    }

    override fun getSize(): Long {
        return 0
    }

    override fun canExecute(): Boolean {
        return false
    }

    override fun canOpen(): Boolean {
        return false
    }

    override fun canBrowse(): Boolean {
        return true
    }

    override fun canModify(parent: Any?): Boolean {
        return false
    }

    override fun canModifyContent(): Boolean {
        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return PluginRegistry.getBookmarksUri()
    }
}
