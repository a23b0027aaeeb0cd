package com.uncopt.android.filebrowser.sdk

/**
 * Identifiers of the color state lists, one per theme mode.
 */
class ColorStateLists {

    /**
     * DARK and LIGHT are plain Int values 0 and 1, kept distinct.
     */
    companion object {

        val DARK = 0

        val LIGHT = 1
    }
}
