/*
 * Holds one shared constant for the row icon size, set to zero.
 */
package com.uncopt.android.filebrowser.sdk

class Dimensions {
    companion object {
        val ICON_SIZE_ROW = 0
    }
}
