/*
 * Holds one file entry's metadata and exposes it through FastSortItem for sorting and permission
 * checks. Sort keys and the display size are computed once at construction. Directory and
 * browsable status come from the file type read from the uri, while read and write rights come
 * from the mode string.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.uri.Flags

open class FileInfo(
    val uri: String,
    val uniqueId: Int,
    val name: String,
    val length: Long,
    val mode: Int,
    val modeStr: String,
    val modifiable: Boolean,
    val lastModified: Long,
    val owner: String,
    val group: String,
    val dev: Int,
    display: Boolean = true
) : FastSortItem {
    override fun getSize(): Long = length
    override fun getTime(): Long = lastModified
    override fun canModifyContent() = canWrite()
    override fun canBrowse() = isBrowsable()
    override fun hashCode(): Int {
        return uniqueId
    }

    /**
     * Directories are never opened, only browsed; other entries open when the mode string grants
     * read.
     */
    override fun canOpen() = if (isDirectory) false else canRead()
    override fun canExecute() = false

    override fun toString(): String {
        return uri
    }

    override fun canModify(parent: Any?): Boolean {
        return modifiable
    }

    /**
     * Each single quote becomes '\'' so the path stays literal inside single quotes, e.g. a'b
     * yields cat 'a'\''b'.
     */
    val command: String
        get() {
            return "cat '${UriUtils.getPath(uri)!!.replace("'", "'\\''")}'"
        }
    val isDirectory: Boolean
        get() {
            return UriUtils.getFileType(this.toString()) == Flags.directoryType()
        }

    private fun isBrowsable(): Boolean {
        val fileType = UriUtils.getFileType(this.toString())
        return fileType == Flags.directoryType() || fileType == Flags.browsableType()
    }

    /**
     * Only the first two characters of modeStr are read, so it must have at least two or these
     * checks throw.
     */
    fun canRead(): Boolean {
        return modeStr[0] == 'r'
    }

    fun canWrite(): Boolean {
        return modeStr[1] == 'w'
    }

    /**
     * The trailing slash is cut before encoding and appended after, since encoding would turn it
     * into %2F; "docs/" becomes the stripped parent uri plus "docs/".
     */
    fun createUri(name: String, parentUri: String): String {
        if (name.endsWith("/")) {
            return UriUtils.stripQuery(parentUri) + Uri.encode(
                name.substring(
                    0,
                    name.length - 1
                )
            ) + "/"
        }
        return UriUtils.stripQuery(parentUri) + Uri.encode(name)!!
    }

    /**
     * Compares listing attributes only; name, uniqueId, modifiable and dev are ignored.
     */
    fun isIdenticalTo(info: FileInfo): Boolean {
        return uri == info.uri
                && length == info.length
                && mode == info.mode
                && modeStr == info.modeStr
                && lastModified == info.lastModified
                && owner == info.owner
                && group == info.group
    }

    /**
     * Lowercasing once here makes name sorting case-insensitive without per-comparison work.
     */
    private val lowerCaseName = name.lowercase()
    private val timeKey = lastModified
    private val sizeKey = length
    // Directories sort before other entries.
    private val categoryKey = (if (isDirectory) 1 else 3).toByte()
    /**
     * When display is true this needs FileBrowserInstance.context at construction; otherwise it
     * holds the raw byte count as digits.
     */
    val displayLength =
        if (display) formatSize(length, FileBrowserInstance.context.getString(StringRes.byte_unit)!!) else length.toString()
    override val sortKeyCategory: Byte
        get() = this.categoryKey
    override val sortKeyName: String
        get() = lowerCaseName
    override val sortKeySize: Long
        get() = this.sizeKey
    override val sortKeyTime: Long
        get() = this.timeKey
}
