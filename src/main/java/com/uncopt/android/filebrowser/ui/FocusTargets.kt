/*
 * Plain holder of focus targets, any of which may be null.
 */
package com.uncopt.android.filebrowser.ui

class FocusTargets(
    val actionBar: Focusable?,
    val list: Focusable?,
    val splitActionBar: Focusable?
)
