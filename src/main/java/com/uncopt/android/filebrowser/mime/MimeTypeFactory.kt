/*
 * Builds MimeType2 objects from FileTypes entries, and each one registers itself when constructed.
 */
package com.uncopt.android.filebrowser.mime

import com.uncopt.android.filebrowser.sdk.FileTypes

class MimeTypeFactory private constructor(){

    fun create(fileType: FileTypes): MimeType2 {
        return MimeType2(
            fileType.mimeType,
            fileType.extensions,
            fileType.drawableRes
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(): MimeTypeFactory {
            // Each call returns a new factory, not a shared one.
            return MimeTypeFactory();
        }
    }

}
