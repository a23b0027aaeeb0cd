/*
 * Describes a browsable entry: implementers report permissions, time and size, while bookmark,
 * dropdown and hidden status have defaults.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.uri.UriUtils

interface Item {
    fun canBrowse(): Boolean

    fun canOpen(): Boolean

    fun canExecute(): Boolean

    fun canModify(parent: Any?): Boolean

    fun canModifyContent(): Boolean

    fun getTime(): Long

    fun isBookmark(): Boolean = false

    fun getSize(): Long

    /**
     * The file name comes from toString(), so ".profile" is hidden. A null name counts as not
     * hidden.
     */
    val isHidden: Boolean
        get() = UriUtils.getFileName(toString())?.startsWith(".") ?: false

    fun showDropdown(): Boolean = true
}
