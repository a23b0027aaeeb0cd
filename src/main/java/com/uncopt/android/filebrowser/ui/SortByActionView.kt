/*
 * A sort-by action button that shows one of six sort icons. setAlternateDrawable maps an index
 * both to an icon and to a Plugin sort constant. It stores that constant on a stack and passes it
 * to the action bar's adapter. Disabling the button dims it, and a configuration change closes any
 * open sort popup on a bottom bar.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setSortByByte
import com.uncopt.android.filebrowser.stack.StackManager

class SortByActionView(ctx: Context, val actionBar: OverflowActionBar, item: MenuItem) : MenuItemImageView(ctx, item, true), MenuItemView {
    /**
     * Last index given to setAlternateDrawable, or -1 before any call.
     */
    var mIndex = -1
    /**
     * The order must match the when in setAlternateDrawable: alpha, size, then time, each
     * ascending before descending.
     */
    private val alternateIcons = arrayListOf(
                Drawables.IC_MENU_SORT_ALPHA_ASCENDING,
                Drawables.IC_MENU_SORT_ALPHA_DESCENDING,
                Drawables.IC_MENU_SORT_BY_SIZE_ASCENDING,
                Drawables.IC_MENU_SORT_BY_SIZE_DESCENDING,
                Drawables.IC_MENU_SORT_BY_TIME_ASCENDING,
                Drawables.IC_MENU_SORT_BY_TIME_DESCENDING)

    private var iconResource = Drawables.IC_MENU_SORT_ALPHA_ASCENDING

    init {
        isFocusable = true

        // The icon size comes from the integer resource scale3c, and setAlternateDrawable reuses
        // it.
        val navBtnWidth = ctx.resources.getInteger(DimenIds.scale3c)
        setImageDrawable(FileBrowserInstance.instance.getDrawable(iconResource, navBtnWidth))
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        adjustViewBounds = true
    }

    fun setAlternateDrawable(index: Int, stackId: Int) {
        mIndex = index
        // Index must be 0 to 5 because the list lookup runs first; for example, 3 picks the
        // size-descending icon here and SORT_SIZE_REV below.
        iconResource = alternateIcons[index]
        val navBtnWidth = context?.resources!!.getInteger(DimenIds.scale3c)
        setImageDrawable(FileBrowserInstance.instance.getDrawable(iconResource, navBtnWidth))
        val sortBy = when(index) {
            0 -> Plugin.SORT_ALPHA
            1 -> Plugin.SORT_ALPHA_REV
            2 -> Plugin.SORT_SIZE
            3 -> Plugin.SORT_SIZE_REV
            4 -> Plugin.SORT_TIME
            5 -> Plugin.SORT_TIME_REV
            else -> Plugin.SORT_ALPHA
        }
        // a negative stack id means the stack that holds this action bar
        if (stackId < 0)
            StackManager.instance.stackForView(actionBar).sortBy = sortBy
        else
            StackManager.instance.stackById(stackId).sortBy = sortBy
        // When the adapter is null, only the stack records the new order.
        actionBar.adapter?.setSortByByte(sortBy)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The alpha is on a 0–255 scale, so a disabled button draws at 128, about half opacity.
        if (enabled)
            setAlpha(255)
        else
            setAlpha(128)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Only a BottomActionBar holds the sort popup; a showing popup is dismissed and its
        // reference cleared.
        if (actionBar is BottomActionBar) {
            val sw = actionBar.mSortWindow
            if (sw?.isShowing == true) {
                sw.dismiss()
                actionBar.mSortWindow = null
            }
        }
    }


}
