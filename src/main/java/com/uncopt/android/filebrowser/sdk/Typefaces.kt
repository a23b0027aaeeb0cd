/*
 * Holds a single integer constant in a companion object, readable without an instance.
 */
package com.uncopt.android.filebrowser.sdk

class Typefaces {
    companion object {
        val ROBOTO_CONDENSED = 0
    }
}
