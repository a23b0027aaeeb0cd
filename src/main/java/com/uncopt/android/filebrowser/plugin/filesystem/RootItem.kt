package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.sdk.Item

class RootItem(private val id:Int) : Item {

    override fun canModify(parent: Any?): Boolean {
        return false
    }

    override fun canModifyContent(): Boolean {
        return false
    }

    override fun canBrowse(): Boolean {
        return false
    }

    override fun canOpen(): Boolean {
        return false
    }

    override fun canExecute(): Boolean {
        return false
    }

    override fun getTime(): Long {
        return 0
    }

    override fun getSize(): Long {
        return 0
    }

    override fun toString(): String {
        return "file://"
    }

    override fun hashCode(): Int {
        // The hash code is just the constructor id, so roots built with the same id hash alike.
        return id
    }
}
