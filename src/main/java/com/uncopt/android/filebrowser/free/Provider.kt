/*
 * Content provider subclass that supplies its own authority string and answers stream-type queries
 * through the inherited MIME type lookup.
 */
package com.uncopt.android.filebrowser.free

import android.net.Uri

import com.uncopt.android.filebrowser.FileMimeProvider

class Provider : FileMimeProvider() {
    override fun getAuthority(): String = "com.uncopt.android.filebrowser.free.provider"

    /**
     * Non-null arguments are widened to nullable ones and passed unchanged to getMimeTypes.
     */
    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<String>? = resolveStreamTypes(uri, mimeTypeFilter)

    private fun resolveStreamTypes(uri: Uri?, mimeTypeFilter: String?): Array<String>? = getMimeTypes(uri, mimeTypeFilter)
}
