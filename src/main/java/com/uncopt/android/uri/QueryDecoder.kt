package com.uncopt.android.uri

import android.net.Uri

class QueryDecoder : (String) -> String {

    companion object {
        @JvmField
        val instance = QueryDecoder()
    }

    // Decodes only the part in front of the query string, if any
    fun decodeBeforeQuery(source: String): String = source.indexOf('?').let { position ->
        if(position == -1) {
            Uri.decode(source)!!
        } else {
            // Everything from the first '?' on is dropped; "a%20b?x=1" decodes to "a b".
            Uri.decode(source.substring(0, position))!!
        }
    }

    override fun invoke(source: String) = decodeBeforeQuery(source)

}
