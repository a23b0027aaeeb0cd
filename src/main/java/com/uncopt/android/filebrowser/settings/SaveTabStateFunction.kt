package com.uncopt.android.filebrowser.settings

import android.R
import android.os.Bundle
import android.view.View
import android.widget.TabHost

/**
 * When invoked, stores the fragment's selected tab index under TAB in the bundle. A missing view
 * or tab host stores 0, and a null bundle stores nothing.
 */
class SaveTabStateFunction(
    private val fragment: TabbedPreferencesFragment,
    private val outState: Bundle?
) : () -> Unit {

    fun saveCurrentTab() {
        val tabHost = (fragment.view?.findViewById<View>(R.id.tabhost)) as? TabHost
        outState?.putInt("TAB", tabHost?.currentTab ?: 0)
    }

    override fun invoke() {
        saveCurrentTab()
    }
}
