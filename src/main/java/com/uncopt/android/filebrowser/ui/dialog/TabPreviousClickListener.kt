/*
 * Click listener that steps the view switcher back to its previous child and moves the selected
 * highlight from the next tab to the previous tab.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

internal class TabPreviousClickListener(private val previousTab: TextView, private val nextTab: TextView, private val viewSwitcher: ViewSwitcher?): View.OnClickListener {

    override fun onClick(v: View?) {
        // A null switcher skips the page change, but the tab highlight still moves.
        viewSwitcher?.showPrevious()
        nextTab.isSelected = false
        previousTab.isSelected = true
    }
}
