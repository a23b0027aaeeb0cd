/*
 * Holds a MIME type name, its extensions and an icon resource, and registers each new instance
 * with MimeTypeRegistry.
 */
package com.uncopt.android.filebrowser.mime

/**
 * Yet another MimeType bean
 */
class MimeType2(
    val name: String,
    val extensions: Array<out String>,
    val iconR: Int
) {

    init {
        MimeTypeRegistry.instance.registerLegacyType(this)
    }

    companion object {
        @JvmStatic
        val FACTORY = MimeTypeFactory.getInstance()
    }
}

typealias LegacyMimeType = MimeType2
