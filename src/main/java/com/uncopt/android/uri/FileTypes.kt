package com.uncopt.android.uri

/**
 * The file types that UriUtils.getFileType tells apart; instance reads them from Flags.
 */
object FileTypes {
    val instance get() = Flags.accessor
}
