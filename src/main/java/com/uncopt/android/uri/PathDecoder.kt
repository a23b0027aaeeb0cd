/*
 * A string function that decodes percent-escapes with Uri.decode; instance is a shared object for
 * callers.
 */
package com.uncopt.android.uri

import android.net.Uri

class PathDecoder : (String) -> String {

    companion object {
        @JvmField
        val instance = PathDecoder()
    }

    fun decodePath(source: String): String = Uri.decode(source)!!

    override fun invoke(source: String) = decodePath(source)
}
