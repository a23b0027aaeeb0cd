package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.TabHost
import com.uncopt.android.findView

/**
 * Function object that finds the platform tabhost id under the held view, returning null when no
 * view was given.
 */
class TabHostLookup(private val view: View?) : () -> TabHost? {
    fun findTabHost(): TabHost? {
        return if (view != null) findView(view, R.id.tabhost) as TabHost else null
    }

    override fun invoke(): TabHost? {
        return findTabHost()
    }
}
