/*
 * Extracts and URL-decodes the path segment of a content URI that lies between the provider's
 * authority prefix and the last slash.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.codec.decodeString
import com.uncopt.android.uri.UriUtils

internal class ContentUriSegmentFunction(private val provider: FileMimeProvider, private val uri: String) :
    ()->String {

    override fun invoke(): String {
        val authority= provider.getAuthority()
        if (UriUtils.instance.getScheme(uri) != "content")
            throw RuntimeException("Invalid content uri")
        val questionMarkIndex=uri.lastIndexOf("/")
        val start="content://$authority/".length
        // A last slash at or before the prefix end leaves no segment, so it throws.
        if (questionMarkIndex<=start)
            throw RuntimeException("Invalid content uri")
        return decodeString(uri.substring(start, questionMarkIndex))
    }
}
