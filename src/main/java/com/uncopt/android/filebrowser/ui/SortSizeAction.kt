/*
 * When invoked, applies sorting through BottomActionBar.applySortByFromBar, passing the pair 2 and
 * 3 together with SORT_SIZE and SORT_SIZE_REV.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.Plugin

internal class SortSizeAction(private val bar: BottomActionBar,
                             private val sortView: SortByActionView, private val context: Context) : () -> Unit {

    fun apply() {
        BottomActionBar.applySortByFromBar(bar, context, sortView, 2, 3, Plugin.SORT_SIZE, Plugin.SORT_SIZE_REV)
    }
    public override fun invoke() : Unit {
        apply()
    }
}
