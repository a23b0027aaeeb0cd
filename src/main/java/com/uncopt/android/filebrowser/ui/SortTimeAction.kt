/*
 * When invoked, applies sorting through BottomActionBar.applySortByFromBar, passing the pair 4 and
 * 5 together with SORT_TIME and SORT_TIME_REV.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

internal class SortTimeAction(private val bar: BottomActionBar,
                             private val sortView: SortByActionView, private val context: Context) : () -> Unit {

    fun apply() {
        BottomActionBar.applySortByFromBar(bar, context, sortView, 4, 5, Plugin.SORT_TIME, Plugin.SORT_TIME_REV)
    }
    public override fun invoke() : Unit {
        apply()
    }
}
