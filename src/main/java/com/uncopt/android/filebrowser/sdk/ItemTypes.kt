/*
 * Holds item-type codes: constant SIMPLE is 0, reassignable FULL starts at 1.
 */
package com.uncopt.android.filebrowser.sdk

internal class ItemTypes {
    companion object {
        val SIMPLE = 0
        var FULL = 1
    }
}
