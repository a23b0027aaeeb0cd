/*
 * Contract for MIME type entries: name, icon, localized display name, sample URI, parent category
 * and capability flags.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri

interface MimeType {
    fun getName(): String
    val iconR: Int
    fun getDisplayName(context: Context): String
    val example: Uri?
    val category: MimeType?
    val thumbnailable: Boolean
    val archive: Boolean
    val extract: Boolean
}

/**
 * Lets callers read getName() with property syntax.
 */
val MimeType.name: String get() = getName()
