/*
 * Clears a dialog form that the host exposes. It empties the date and name fields, disables OK and
 * restores the default size text. When the date view is the one showing, it also empties the
 * search field and switches back to the first child. Text watchers and click listeners are
 * detached first, so these edits fire no callbacks, and the finally block reattaches them even if
 * a widget throws. As a function value, invoking it runs reset.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextWatcher
import android.view.View

class ResetFormAction(private val host: MenuClickListener, private val defaultText: String, private val clickHandler: MenuClickListener) : () -> Unit {

    fun reset() {
        host.searchField.removeTextChangedListener(host.selectionCallback)
        host.nameView.removeTextChangedListener(host.textCallback)
        host.dateView.setOnClickListener (null)
        host.sizeView.setOnClickListener(null)
        try {
            host.dateView.text = ""
            host.nameView.setText("")
            host.dialog.getOkButton().isEnabled = false
            host.sizeView.text = defaultText
            if (host.viewSwitcher.currentView == host.dateView) {
                host.searchField.setText("")
                host.viewSwitcher.displayedChild = 0
            }
        } catch (e:Exception) {
            // failures while resetting the widgets are ignored
        } finally {
            host.searchField.addTextChangedListener(host.selectionCallback)
            host.nameView.addTextChangedListener(host.textCallback)
            host.dateView.setOnClickListener (host.sortCallback)
            host.sizeView.setOnClickListener(clickHandler)
        }
    }

    override fun invoke() = reset()
}
