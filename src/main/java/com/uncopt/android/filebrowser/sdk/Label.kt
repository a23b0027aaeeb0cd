/*
 * Represents an entry that cannot be browsed, opened or modified: time, size and category sort
 * keys all derive from sortKey, and size and time report 0.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.Uri

class Label(val name: String, val sortKey: Byte, val id: Int, val uri: String) : FastSortItem {

    private val sortKeyNameValue = ""
    /**
     * A sortKey of 3 gives time and size keys of 3L.
     */
    private val sortKeyTimeValue: Long = sortKey.toLong()
    private val sortKeySizeValue: Long = sortKey.toLong()
    private val sortKeyCategoryValue: Byte = sortKey

    override val sortKeyName : String
        get() = sortKeyNameValue

    override val sortKeyTime : Long
        get() = sortKeyTimeValue

    override val sortKeySize : Long
        get() = sortKeySizeValue

    override val sortKeyCategory : Byte
        get() = sortKeyCategoryValue

    override fun canModify(parent: Any?): Boolean {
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

    override fun canModifyContent(): Boolean {
        return false
    }

    override fun getSize(): Long {
        return 0
    }

    override fun getTime(): Long {
        return 0
    }

    /**
     * Hash depends on id alone, not name or uri.
     */
    override fun hashCode(): Int {
        return id
    }

    /**
     * Uri.encode keeps the name inside the query value, e.g. "a b" gives uri + "?label=a%20b".
     */
    override fun toString(): String {
        return uri + "?label=" + Uri.encode(name)
    }
}
