/*
 * Lays out an action bar's menu item views in one row and decides which of them spill into an
 * overflow button. Each layout pass runs layoutItems, which measures the overflow view, detaches
 * it, and orders the visible items with ALWAYS items ahead of IF_ROOM ones. It then finds the
 * first index that no longer fits or that reaches MAX. Items before that index are tagged for
 * drawing and spread with equal gaps, and the overflow view is re-attached at the right edge.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

abstract class ActionMenuLayout(context: Context, attrs: AttributeSet?) : OverflowActionBar(context, attrs) {
    protected override fun layoutItems() {
        // clear the draw flags, they are set again below for the items that get laid out
        for (i in 0..getChildCount() - 1) {
            getChildAt(i)?.setTag(ViewIds.action_bar_draw, null)
        }
        val contentWidth = getWidth() - getPaddingLeft() - getPaddingRight()
        val contentHeight = getHeight() - getPaddingTop() - getPaddingBottom()
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY)
        // Measured once up front so its width can be reserved, or added later, while fitting
        // items.
        val overflowWidth = measureWidth(mOverflowView, widthSpec, heightSpec)
        val overflowRightMargin = rightMargin(mOverflowView)
        val overflowLeftMargin = leftMargin(mOverflowView)
        val overflowParams = mOverflowView.getLayoutParams()
        // Detached so the scans below count only menu items; it is re-added in the placement loop
        // when an overflow index is found.
        removeViewInLayout(mOverflowView)
        val childCount = getChildCount()
        var hasOverflowItems = false
        val items = ArrayList<View>(childCount)
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            if (child?.getVisibility() != View.GONE && child is MenuItemView) {
                if (child.menuItem.forceVisible == MenuVisibility.ALWAYS) {
                    items.add(child)
                }
                if (!hasOverflowItems && child.menuItem.forceVisible == MenuVisibility.NEVER) {
                    hasOverflowItems = true
                }
            }
        }
        // Indices below alwaysCount hold ALWAYS items; the width test and the later clamp keep
        // them out of the overflow.
        val alwaysCount = items.size
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            if (child?.getVisibility() != View.GONE && child is MenuItemView &&
                child.menuItem.forceVisible == MenuVisibility.IF_ROOM) {
                items.add(child)
            }
        }
        // NEVER items make the overflow button certain, so its width is reserved before any item
        // is fitted.
        val available = if (hasOverflowItems) contentWidth - overflowWidth else contentWidth

        // find the first item that no longer fits and goes to the overflow menu
        var overflowIndex = -1
        var usedWidth = 0
        var shownCount = 0
        var previousWidth = 0
        for (index in items.indices) {
            // Reaching MAX sends the remaining items to the overflow even if they would fit.
            if (index == MAX) {
                overflowIndex = index
                if (!hasOverflowItems) {
                    usedWidth += overflowWidth
                    // If the newly needed button does not fit either, the last shown IF_ROOM item
                    // joins the overflow too; the shownCount increment after this block counts the
                    // button itself.
                    if (usedWidth > available && index > alwaysCount) {
                        overflowIndex--
                        usedWidth -= previousWidth
                        shownCount--
                    }
                }
                shownCount++
                break
            }
            val itemWidth = measureWidth(items[index], widthSpec, heightSpec)
            // Example: contentWidth 400, no NEVER items, five IF_ROOM items 100 wide, overflow 60,
            // MAX not reached: four fit (used 400), the fifth fails, adding 60 gives 460, so
            // overflowIndex drops to 3, used becomes 360 and shownCount ends at 4.
            if (usedWidth + itemWidth > available && index >= alwaysCount) {
                overflowIndex = index
                if (!hasOverflowItems) {
                    usedWidth += overflowWidth
                    if (usedWidth > available && index > alwaysCount) {
                        overflowIndex--
                        usedWidth -= previousWidth
                        shownCount--
                    }
                }
                shownCount++
                break
            }
            shownCount++
            usedWidth += itemWidth
            // With the button already reserved, the overflow slot trails the last item that fits.
            if (hasOverflowItems) {
                overflowIndex = index + 1
            }
            previousWidth = itemWidth
        }
        if (overflowIndex != -1) {
            overflowIndex = Math.max(overflowIndex, alwaysCount)
            mOverflowView.setVisibility(View.VISIBLE)
        } else {
            mOverflowView.setVisibility(View.GONE)
        }
        // Leftover width is split into shownCount + 1 equal gaps; in the example above this gives
        // (400 - 360) / 5 = 8.
        val spacing = (contentWidth - usedWidth) / (shownCount + 1)
        var left = getPaddingLeft() + spacing
        for (index in 0..items.size) {
            // At the overflow index the overflow view is re-attached, placed against the right
            // padding edge, and the method returns, so later items keep a null draw tag.
            if (index == overflowIndex) {
                addViewInLayout(mOverflowView, childCount, overflowParams, true)
                mOverflowView.setTag(ViewIds.action_bar_draw, OVERFLOW)
                val overflowContentWidth = overflowWidth - overflowRightMargin - overflowLeftMargin
                val overflowHeight = mOverflowView.getMeasuredHeight()
                val overflowTop = childTop(mOverflowView, contentHeight)
                val overflowLeft = getPaddingLeft() + contentWidth - overflowContentWidth - overflowRightMargin
                layoutChild(mOverflowView, overflowLeft, overflowTop, overflowContentWidth, overflowHeight)
                return
            }
            // Without an overflow index, the extra final iteration only ends the loop.
            if (index == items.size) break
            val item = items[index]
            item.setTag(ViewIds.action_bar_draw, DRAW)
            val itemWidth = measureWidth(item, widthSpec, heightSpec, true)
            val itemHeight = item.getMeasuredHeight()
            val itemTop = childTop(item, contentHeight)
            val itemLeft = left + leftMargin(item)
            layoutChild(item, itemLeft, itemTop, itemWidth, itemHeight)
            left = itemLeft + (rightMargin(item) + itemWidth + spacing)
        }
    }

    override val isTopAligned: Boolean get() = false

    /**
     * Built once per bar: a paste entry that starts GONE and uses IF_ROOM placement, whose action
     * receives this bar; the label falls back to "Paste" when the string lookup yields null.
     */
    val pasteMenu: MenuItemImageView = run {
        val menuItem = MenuItem(
            Drawables.IC_MENU_PASTE, context.getResources()!!.getString(StringRes.paste) ?: "Paste",
            View.GONE, true, -1, MenuVisibility.IF_ROOM,
            PasteAction(this)
        )
        MenuItemImageView(context, menuItem, true)
    }

    /**
     * The bounds arguments are unused because layoutItems reads the view's current size and
     * padding.
     */
    protected override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutItems()
    }
}
