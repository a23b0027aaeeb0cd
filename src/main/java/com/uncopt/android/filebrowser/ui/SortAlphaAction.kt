/*
 * When invoked, applies sorting through BottomActionBar.applySortByFromBar, passing the pair 0 and
 * 1 together with SORT_ALPHA and SORT_ALPHA_REV.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

internal class SortAlphaAction(private val bar: BottomActionBar,
                             private val sortView: SortByActionView, private val context: Context) : () -> Unit {

    fun apply() {
        BottomActionBar.applySortByFromBar(bar, context, sortView, 0, 1, Plugin.SORT_ALPHA, Plugin.SORT_ALPHA_REV)
    }
    public override fun invoke() : Unit {
        apply()
    }
}
