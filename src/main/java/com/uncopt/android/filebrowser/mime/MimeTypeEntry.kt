/*
 * MimeTypeEntry holds one MIME type's name, display-name source, icon, extensions, category and
 * archive, extract and thumbnail flags. Building an entry registers it with the shared
 * MimeTypeRegistry.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri

import com.uncopt.android.filebrowser.sdk.FileTypes

import java.util.LinkedList

class MimeTypeEntry(
    @get:JvmName("mimeName") val name: String,
    val nameR: Any,
    override val iconR: Int,
    exts: Array<out String>,
    category: MimeTypeCategory,
    override val archive: Boolean = false,
    example: String,
    override val extract: Boolean = false,
    thumbnail: Boolean = false
) : MimeType {
    override val category: MimeType = category as MimeType
    override val thumbnailable: Boolean = thumbnail
    override val example: Uri?

    override fun getName(): String = name

    // nameR is either a string resource id or a literal display name
    override fun getDisplayName(context: Context): String {
        // Any nameR that is neither an Int nor a String throws UnsupportedOperationException.
        return if (nameR is Int) {
            context.getString(nameR)
        } else if (nameR is String) {
            nameR
        } else
            throw UnsupportedOperationException()
    }

    val extensions: LinkedList<String>

    init {
        this.example = Uri.parse("file://$example")!!
        extensions = exts.toCollection(LinkedList())

        // Registration runs last, after example and extensions are set. Every constructed entry is
        // registered, including those built by the factory.
        MimeTypeRegistry.instance.registerType(this)
    }

    companion object {
        /**
         * getInstance returns a new factory on each call, so this field keeps one of them for
         * createMimeType.
         */
        @JvmField
        val factory: MimeTypeFactory2 = MimeTypeFactory2.getInstance()

        fun createMimeType(fileType: FileTypes, nameR: Any, category: MimeTypeCategory, archive: Boolean = false, example: String,
                           extract: Boolean = false, compressed: Boolean = false): MimeTypeEntry =
            factory.createMimeType(fileType, nameR, category, archive, example, extract, compressed)
    }
}
