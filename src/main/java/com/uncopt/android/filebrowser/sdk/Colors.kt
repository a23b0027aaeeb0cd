package com.uncopt.android.filebrowser.sdk

/**
 * Identifiers of the colors used by the browser.
 */
class Colors {

    /**
     * Values are distinct and run from 0 to 6 without gaps.
     */
    companion object {

        val FOCUSED_OVERLAY = 0

        val PRESSED_OVERLAY = 1

        val LONG_PRESSED_OVERLAY = 2

        val SELECTED_OVERLAY = 3

        val TITLE_BAR_LINE = 4

        val DIALOG_SEPARATOR = 5

        val TEXT = 6
    }
}
