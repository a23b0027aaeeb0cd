/*
 * Lays out a top-aligned bar's menu item views in one row, with an overflow view at the right when
 * items do not all fit. Each pass detaches the overflow view and gathers the visible items, ALWAYS
 * ones first and IF_ROOM ones after. It then measures them against the width left once the
 * overflow is reserved. Items are placed from the left up to the first TextView, which absorbs the
 * leftover space, the overflow is reattached at the right edge, and the remaining shown items fill
 * in from right to left.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

open class OverflowMenuLayout(context: Context, attrs: AttributeSet?) : OverflowActionBar(context, attrs)  {
    /**
     * When true the overflow view stays hidden, and NEVER items no longer reserve room for it.
     */
    protected var mHideOverflow: Boolean = false
    /**
     * Back-navigation item, created GONE with ALWAYS visibility and a no-op action; when it is
     * among the items, its width counts as zero while fitting.
     */
    protected val mAppNav = MenuItemImageView(context, MenuItem(Drawables.IC_ACTION_BAR_BACK, "appNav",
        View.GONE, true, context.getResources()!!.getInteger(DimenIds.scale7), MenuVisibility.ALWAYS, EmptyAction))


    override val isTopAligned: Boolean
        get() = true

    /**
     * The given bounds are ignored; layoutItems works from the current width, height and padding.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutItems()
    }
    protected override fun layoutItems() {
        // Clear every draw tag first, so children not placed in this pass are left untagged.
        for (i in 0..childCount - 1) {
            getChildAt(i)?.setTag(ViewIds.action_bar_draw, null)
        }

        var rightOffset: Int
        val leftOffset: Int

        var cpos: Int = 0
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        val exactHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with unconstrained width and exact content height; this width is what gets
        // reserved for the overflow.
        val contentWidth = MeasureChild(mOverflowView as View, childHeightSpec, exactHeightSpec)
        rightOffset = getRightMargin(mOverflowView as View)
        leftOffset = getLeftMargin(mOverflowView as View)
        val lp2 = (mOverflowView as View).getLayoutParams()
        // Detached so it is not counted among the children; it is added back with the saved params
        // only if it is shown.
        removeViewInLayout(mOverflowView as View)

        val childCount = getChildCount()
        var  neverCount2: Boolean = false

        var maxVisibleItemCount: Int = 0
        val items: MutableList<MenuItemView> = ArrayList(childCount)
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            if (child != null && child.getVisibility() != View.GONE) {
                if (child is MenuItemView) {
                    if (child.getMenuItem().forceVisible === MenuVisibility.ALWAYS) {
                        items.add(child)
                    }
                    // Any visible NEVER item means the overflow must be shown, unless
                    // mHideOverflow suppresses it.
                    if (!neverCount2 && child.getMenuItem().forceVisible === MenuVisibility.NEVER) {
                        neverCount2 = !mHideOverflow
                    }
                }

            }
        }

        maxVisibleItemCount = items.size

        // IF_ROOM items are appended after all ALWAYS ones, so indices below maxVisibleItemCount
        // are always ALWAYS items.
        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            if (child != null && child.getVisibility() != View.GONE) {
                if (child is MenuItemView) {
                    if (child.getMenuItem().forceVisible == MenuVisibility.IF_ROOM) {
                        items.add(child)
                    }
                }

            }
        }

        if (neverCount2) {
            cpos = width - contentWidth
        } else {
            cpos = width
        }

        // i holds the previous item's width, so it can be taken back out if the overflow must
        // replace that item.
        var i = -1
        var visibleCount = -1
        var csize = 0

        // Only IF_ROOM items can stop the loop by not fitting; reaching index MAX stops it the
        // same way. Example with no NEVER items, cpos 500, overflow 60, one ALWAYS item and widths
        // of 150: at j 3, 450 + 150 > 500, so visibleCount is 3. Adding 60 gives 510 > 500, so one
        // item is dropped: visibleCount becomes 2 and csize becomes 360.
        for (j in items.indices) {
            if (j == MAX) {
                visibleCount = j
                if (!neverCount2) {
                    csize += contentWidth
                    if (csize > cpos && j > maxVisibleItemCount) {
                        visibleCount--
                        csize -= i
                    }

                }
                break
            }
            val child = items[j] as View
            var childWidth = MeasureChild(child, childHeightSpec, exactHeightSpec)
            if (child === mAppNav) {
                childWidth = 0
            }
            if (csize + childWidth > cpos && j >= maxVisibleItemCount) {
                visibleCount = j
                if (!neverCount2) {
                    csize += contentWidth
                    if (csize > cpos && j > maxVisibleItemCount) {
                        visibleCount--
                        csize -= i
                    }

                }
                break
            }
            csize += childWidth
            // With the overflow reserved, visibleCount counts the items that fit; otherwise it
            // stays -1 until one does not fit.
            if (neverCount2) {
                visibleCount = j + 1
            }
            i = childWidth
        }

        // From here on, i is the number of items to show, or -1 when the overflow is hidden.
        if (visibleCount != -1 && !mHideOverflow) {
            i = Math.max(visibleCount, maxVisibleItemCount)
            (mOverflowView as View).setVisibility(View.VISIBLE)
        } else {
            i = -1
            (mOverflowView as View).setVisibility(View.GONE)
        }

        // Leftover width, later added to the first TextView.
        var offset = cpos - csize

        cpos = getPaddingLeft()
        var leftEnd = 0

        // Left side items, up to and including the first text view
        for (j in items.indices) {
            val child = items[j] as View
            child.setTag(ViewIds.action_bar_draw, DRAW)


            var childWidth = MeasureChild(child, childHeightSpec, exactHeightSpec, true)
            val top = child.getMeasuredHeight()
            val childTop = getCenteredTop(child, height)
            var childLeft = getLeftMargin(child)
            childLeft += cpos
            if (child is TextView) {
                // only apply the offset for text view..
                childWidth += offset
                layoutChild(child, childLeft, childTop, childWidth, top)
                childLeft += getRightMargin(child)
                childLeft += childWidth
                cpos = childLeft
                // The right-to-left pass stops at this index.
                leftEnd = j
                break
            } else if (child === mAppNav) {
                // cpos advances by margins only, matching the zero width mAppNav got while
                // fitting.
                layoutChild(child, childLeft, childTop, childWidth, top)
                childLeft += getRightMargin(child)
                cpos = childLeft
            } else {
                layoutChild(child, childLeft, childTop, childWidth, top)
                childLeft += getRightMargin(child)
                childLeft += childWidth
                cpos = childLeft

            }
        }
        if (i != -1) {
            // Reattached as the last child with its original params, sized to its measured width
            // minus margins and pinned to the right padding edge.
            addViewInLayout(mOverflowView as View, childCount, lp2, true)
            (mOverflowView as View).setTag(ViewIds.action_bar_draw, OVERFLOW)

            csize = contentWidth - rightOffset - leftOffset
            val overflowHeight = (mOverflowView as View).getMeasuredHeight()
            val overflowTop = getCenteredTop(mOverflowView as View, height)
            offset = getPaddingLeft() + width - csize - rightOffset
            layoutChild(mOverflowView as View, offset, overflowTop, csize, overflowHeight)
            cpos = offset - leftOffset
        } else {
            cpos = width + paddingLeft
        }

        // Right side items, laid out from right to left
        offset = i - 1
        if (i == -1) {
            offset = items.size - 1
        }
        i = offset
        // offset and rightOffset are reused as each child's height and top; each child goes left
        // of the previous one, stepping over its right margin and then its left margin.
        while (i > leftEnd) {
            try {
                if (items.get(i) is MenuItemView) {
                    val child = items.get(i) as View
                    child.setTag(ViewIds.action_bar_draw, DRAW)

                    val childWidth = MeasureChild(child, childHeightSpec, exactHeightSpec, true)
                    offset = child.getMeasuredHeight()
                    rightOffset = getCenteredTop(child, height)
                    var childLeft = getRightMargin(child)
                    cpos -= childWidth + childLeft
                    layoutChild(child, cpos, rightOffset, childWidth, offset)
                    childLeft = getLeftMargin(child)
                    cpos -= childLeft
                }
            }finally {
                i--
            }
        }
    }

}
