/*
 * Maps a URI, file name or MIME type name to an ArchiveFormat. The path and name lookups strip the
 * query and take the extension through MimeTypeRegistry. That extension is turned into a MIME
 * type, which getFormatByMimeType maps to ZIP or TAR, and unknown types throw.
 */
package com.uncopt.android.filebrowser.mime

import android.util.Log
import com.uncopt.android.uri.UriUtils

object ArchiveFormatResolver {

    fun stripSuffix(uri: String): String {
        var uriWoSuffix = uri
        val sIdx = uri.indexOf("*/")
        if (sIdx >= 0) {
            uriWoSuffix = uri.substring(0, sIdx)
        }
        return uriWoSuffix
    }

    fun getFormatByFileName(uri: String): ArchiveFormat {
        var nIdx = uri.lastIndexOf("*/")
        val ext: String?

        if (nIdx < 0 || nIdx >= uri.length - 2) {
            val noQueryUri = UriUtils.instance.stripQuery(uri)
            ext = MimeTypeRegistry.instance.getExtension(noQueryUri!!)
        } else {
            val fileName = uri.substring(nIdx + 2)
            val noQueryName = UriUtils.instance.stripQuery(fileName)
            ext = MimeTypeRegistry.instance.getExtension(noQueryName!!)
        }
        return getFormatByExtension(ext ?: "")
    }

    fun getFormatByPath(uri: String): ArchiveFormat {
        var sIdx = uri.lastIndexOf("*/")
        val ext: String?

        if (sIdx < 0) {
            val uriWoQuery = UriUtils.instance.stripQuery(uri)
            ext = MimeTypeRegistry.instance.getExtension(uriWoQuery!!)
        } else {
            val filePath = uri.substring(0, sIdx)
            val pathWoQuery = UriUtils.instance.stripQuery(filePath)
            ext = MimeTypeRegistry.instance.getExtension(pathWoQuery!!)
        }
        return getFormatByExtension(ext ?: "")
    }

    /**
     * Unlisted types give null, and several archive-like types all map to ZIP.
     */
    fun getFormatByMimeType(mimeName: String): ArchiveFormat? {
        var fmt: ArchiveFormat? = null
        when (mimeName) {
            "application/zip" -> fmt = ArchiveFormat.ZIP
            "application/java-archive" -> fmt = ArchiveFormat.ZIP
            "application/vnd.android.package-archive" -> fmt = ArchiveFormat.ZIP
            "application/x-tar" -> fmt = ArchiveFormat.TAR
            "application/epub+zip" -> fmt = ArchiveFormat.ZIP
            "application/x-cdisplay" -> fmt = ArchiveFormat.ZIP
        }
        return fmt
    }

    private fun getFormatByExtension(ext: String): ArchiveFormat {
        val mimeName = MimeTypeRegistry.instance.getTypeByExtension(ext).name
        val f = getFormatByMimeType(mimeName)
        // A type with no mapping is logged and thrown as UnsupportedOperationException, so callers
        // of both public lookups must expect it.
        if (f == null) {
            Log.e("Archive","Unknwon format: " + ext)
            throw UnsupportedOperationException()
        }
        return f
    }
}
