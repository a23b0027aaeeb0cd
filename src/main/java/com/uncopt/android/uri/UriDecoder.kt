/*
 * Decodes percent-escaped sequences in a whole string through Uri.decode, and is usable directly
 * as a function.
 */
package com.uncopt.android.uri

import android.net.Uri

class UriDecoder : (String) -> String {

    companion object {
        @JvmField
        val instance = UriDecoder()
    }

    fun decodeUri(source: String): String = Uri.decode(source)!!

    override fun invoke(source: String) = decodeUri(source)
}
