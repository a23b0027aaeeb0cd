/*
 * MimeTypeFactory2 turns a FileTypes value into a MimeTypeEntry.
 */
package com.uncopt.android.filebrowser.mime

import com.uncopt.android.filebrowser.sdk.FileTypes

class MimeTypeFactory2 private constructor() {
    fun createMimeType(fileType: FileTypes, nameR: Any, category: MimeTypeCategory, archive: Boolean, example: String,
                                  extract: Boolean = false, thumbnail: Boolean = false): MimeTypeEntry {
        // The MIME name, icon and extensions come from fileType. Building the entry also registers
        // it.
        return MimeTypeEntry(fileType.mimeType, nameR, fileType.drawableRes, fileType.extensions,
                category, archive, example, extract, thumbnail)
    }

    companion object {
        fun getInstance(): MimeTypeFactory2 = MimeTypeFactory2()
    }
}
