/*
 * Starts a search when the keyboard's search action or Enter is used in the search field. The
 * adapter's stack id is looked up through StackManager and that stack is made active. The search
 * runs only if that stack is then the current one. The returned flag tells the editor whether the
 * event was consumed.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ListAdapter
import android.widget.TextView
import com.uncopt.android.filebrowser.sdk.stack
import com.uncopt.android.filebrowser.stack.StackManager

internal class SearchEditorActionListener(val searchBar:SearchBar,
                                         val adapter:ListAdapter,
                                         val prefs: SharedPreferences,
                                         val editText: CancelableEditText): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        var ret = false
        // Identifier of the action. This will be either the identifier you supplied, or EditorInfo#IME_NULL if being called due to the enter key being pressed.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Reached for IME actions with no key event, or for key events only on ACTION_DOWN, so
            // one Enter press does not search again when the key is released.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    keyEvent?.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                val stack = StackManager.stackById(adapter.stack)
                StackManager.setActiveStack(stack)
                // If setActiveStack did not make this stack current, no search runs and false lets
                // the editor handle the event itself.
                if (stack == StackManager.currentStack) {
                    ret = true
                    searchBar.runSearch(editText, adapter, prefs)
                }
            }
        }
        return ret
    }
}
