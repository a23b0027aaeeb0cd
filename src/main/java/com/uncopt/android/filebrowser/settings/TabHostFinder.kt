package com.uncopt.android.filebrowser.settings

import android.R
import android.view.View
import android.widget.TabHost
import com.uncopt.android.findView

/**
 * Looks up the view's tab host by the platform tabhost id when invoked. A null view yields null.
 */
class TabHostFinder(
    private val view: View?
) : () -> TabHost? {
    fun findTabHost(): TabHost? = if (view != null) findView(view, R.id.tabhost) as TabHost else null

    override fun invoke(): TabHost? = findTabHost()
}
