package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri

import java.util.LinkedList

class MimeTypeEntry(
    override val name: String,
    val nameR: Any,
    override val iconR: Int,
    exts: Array<String>,
    category: MimeTypeCategory,
    override val archive: Boolean,
    example: String,
    override val extract: Boolean = false,
    thumbnail: Boolean = false
) : MimeType {
    override val category: MimeType = category as MimeType
    override val thumbnailable: Boolean = thumbnail
    override val example: Uri?

    // nameR is either a string resource id or a literal display name
    override fun getDisplayName(context: Context): String {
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

        // Runs last so the registry only sees an entry whose example and extensions are already
        // set; every constructed entry is registered.
        MimeTypeRegistry.instance.registerType(this)
    }

    companion object {
        @JvmField
        val factory: MimeTypeFactory2 = MimeTypeFactory2.getInstance()
    }
}
