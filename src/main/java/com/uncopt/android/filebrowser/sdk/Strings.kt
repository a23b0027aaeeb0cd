/*
 * Defines sixteen distinct Int keys, 0 through 15, in a companion object, so callers write
 * Strings.NAME without creating an instance.
 */
package com.uncopt.android.filebrowser.sdk

class Strings {
    companion object {
        /**
         * Each const val is inlined where it is used, so renumbering these keys requires
         * recompiling every caller.
         */
        const val BYTE_UNIT = 0
        const val DIRECTORIES = 1
        const val FILES = 2
        const val BOOKMARK_KEY = 3
        const val BOOKMARK_ADDED = 4
        const val RESET_ALL_TITLE = 5
        const val RESET_ALL = 6
        const val SEARCH_NO_RESULT = 7
        const val RENAME = 8
        const val DELETE = 9
        const val RESET = 10
        const val SDK_PLUGINS_KEY = 11
        const val YES = 12
        const val NO = 13
        const val ON = 14
        const val OFF = 15
    }
}
