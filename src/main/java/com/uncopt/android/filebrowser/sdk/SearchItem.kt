/*
 * Describes a search container that can be browsed and modified but not opened or executed, and
 * always reports zero time and size.
 */
package com.uncopt.android.filebrowser.sdk

class SearchItem(
        private val id: Int,
        private val rootUri: String
) : Item {
    override fun canModifyContent(): Boolean {
        return true
    }

    override fun canBrowse(): Boolean = true

    override fun canOpen(): Boolean = false

    override fun canExecute(): Boolean = false

    override fun canModify(parent: Any?): Boolean = true

    override fun getTime(): Long = 0

    override fun getSize(): Long = 0

    /**
     * The id alone serves as the hash code, while toString returns the root uri.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return rootUri
    }
}
