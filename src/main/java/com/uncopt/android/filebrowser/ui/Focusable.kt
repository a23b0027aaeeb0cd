/*
 * Declares focus-driven menu, click and long-click actions plus directional focus moves for
 * focusable views.
 */
package com.uncopt.android.filebrowser.ui

interface Focusable : FocusListener {
    fun performMenuOnFocus(): Boolean
    fun performClickOnFocus(): Boolean
    fun performLongClickOnFocus():Boolean
    fun setFocus(direction: Int, modifier: Boolean): Boolean
}
