/*
 * Click listener that advances the view switcher to its next child and moves the selected
 * highlight from the previous tab to the next tab.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

internal class TabNextClickListener(private val previousTab: TextView, private val nextTab: TextView, private val viewSwitcher: ViewSwitcher?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null switcher skips the page change, but the tab highlight still moves.
        viewSwitcher?.showNext()
        nextTab.isSelected = true
        previousTab.isSelected = false
    }
}
