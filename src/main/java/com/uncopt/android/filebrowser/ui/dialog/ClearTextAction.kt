/*
 * Empties the given view's text when invoked; with a null view, invoking does nothing.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

class ClearTextAction(private val view: TextView?) : (Runnable) -> Unit  {
    override fun invoke(it: Runnable) {
        clearText(it)
    }

    fun clearText(it: Runnable) {
        view?.text = ""
    }
}
