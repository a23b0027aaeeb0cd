/*
 * Draws a fixed, non-interactive divider inside a horizontal menu row. It builds its own MenuItem
 * from the divider drawable and sizes itself from that item's image width at the screen density
 * and the scale3 integer, filling the parent's height. FIT_XY stretches the image over the padded
 * area.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.matchParent

internal class DividerItemView(context: Context) : ImageView(context), MenuItemView {

    override val menuItem: MenuItem
    val mDensity: Float

    init {
        val resources = context.resources
        mDensity = resources.displayMetrics.density
        menuItem = MenuItem(Drawables.DIVIDER, "|", View.VISIBLE, false, 3, MenuVisibility.ALWAYS)
        val scale = resources.getInteger(DimenIds.scale3)
        // Height matches the parent and weight is 0, so the divider keeps its computed width
        // instead of taking spare row space.
        layoutParams = LinearLayout.LayoutParams(menuItem.getImageWidth(mDensity, scale), matchParent, 0f)

        scaleType = ImageView.ScaleType.FIT_XY
        setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, -1))
        visibility = View.VISIBLE
        isEnabled = false
        // Converts 8 dp to pixels for top and bottom insets, e.g. density 2.0 gives 16 px each.
        val padding = Math.round(8 * mDensity)
        setPadding(0, padding, 0, padding)
    }
}
