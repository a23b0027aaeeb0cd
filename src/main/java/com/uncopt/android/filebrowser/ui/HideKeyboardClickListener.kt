/*
 * On click, hides the soft keyboard of the search field's window, then goes back on the stack that
 * holds the given view.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.uncopt.android.filebrowser.stack.StackManager

internal class HideKeyboardClickListener(
    private val view: View,
    private val searchField: CancelableEditText,
    private val context: Context
): View.OnClickListener {
    override fun onClick(v: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(searchField.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        StackManager.instance.stackForView(view).back()
    }
}
