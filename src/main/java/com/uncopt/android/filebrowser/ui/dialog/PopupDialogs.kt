package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.uncopt.android.TrackingPopupWindow
import com.uncopt.android.createFrameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.filebrowser.ui.MenuListAdapter as RadioMenuAdapter
import com.uncopt.android.filebrowser.ui.OverflowActionBar
import kotlin.math.max
import kotlin.math.min

/**
 * Factories for popup menus and anchored list popups.
 */
object PopupDialogs {
    val instance get() = this
    /**
     * Create a popup window with tracking.
     */
    fun createPopupWindow(context: Context?): PopupWindow = TrackingPopupWindow(context, null,0)

    /**
     * Show an anchored popup with custom content aligned with an anchor view.
     * @param navView Whether the popup takes the parent view's width
     * @return always true
     */
    fun showAnchoredPopup(context: Context, popupWindow: PopupWindow?, parentView: View, view: View, actionBar: ViewGroup, navView: Boolean): Boolean {
        val res = context.resources
        val dm = res.displayMetrics
        val deviceHeight = dm.heightPixels
        val contentH: Int?
        val showAtTop = if (actionBar is OverflowActionBar && actionBar.isTopAligned) {
            popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.clipped_rect))
            true
        } else {
            popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.clipped_bottom_rect))
            false
        }
        var splitParent: ViewGroup? = actionBar
        // Walk up from the action bar to the split action bar container. When none is found,
        // contentH stays null and the height falls back to the screen height minus the action bar.
        while (splitParent != null && splitParent.id != ViewIds.split_action_bar) {
            splitParent = splitParent.parent as? ViewGroup
        }
        contentH = if (splitParent != null) {
            val contentView = splitParent.parent as? ViewGroup
            contentView?.findViewById<View>(ViewIds.content_view)?.height
        } else null
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        val widthSpec = MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.UNSPECIFIED)
        // AT_MOST lets the content be shorter than the space beside the action bar but never
        // taller.
        val heightSpec = MeasureSpec.makeMeasureSpec(contentH ?: (deviceHeight - actionBar.height), MeasureSpec.AT_MOST)
        val layout = FrameLayout(context)
        view.layoutParams = layout.createFrameLayoutParams(wrapContent, wrapContent)
        view.measure(widthSpec, heightSpec)
        val baseW = if (navView) parentView.width else view.measuredWidth
        // Adds 4dp to the content width. For example, density 2.0 with baseW 300 gives a popup
        // width of 308.
        val popupWidth = Math.round(dm.density * 4) + baseW
        val contentUsedH = view.measuredHeight
        // The content is pinned to the height it measured, so the popup's WRAP_CONTENT height
        // matches what was measured.
        layout.addView(view, layout.createFrameLayoutParams(matchParent, contentUsedH))
        popupWindow?.contentView = layout
        popupWindow?.width = popupWidth
        popupWindow?.height = WRAP_CONTENT
        if (showAtTop) {
            if (navView) {
                // Shifts up by 1dp so the popup overlaps the anchor's bottom edge.
                popupWindow?.showAsDropDown(parentView, 0, -Math.round(dm.density))
            } else {
                // Aligns the popup's right edge with the anchor's right edge. For example, anchor
                // width 100 and popup width 308 give an x offset of -208.
                popupWindow?.showAsDropDown(parentView, -popupWidth + parentView.width, -Math.round(dm.density))
            }
        } else {
            // Moves the popup from below the anchor to above it, overlapping by 1dp. For example,
            // content 400, anchor 48 and density 2 give a y offset of -446.
            popupWindow?.showAsDropDown(parentView, -popupWidth + parentView.width, -contentUsedH - parentView.height + Math.round(dm.density))
        }
        return true
    }

    /**
     * Show a popup with provided content. Contains variant overflow anchoring.
     * @param nav measures the content at exactly the parent view's width
     * @param customWidth sizes the popup from the parent view instead of the content
     * @param search wraps the content in a [DialogKeyLayout]
     * @param selectionMode uses the selection backgrounds
     */
    fun showPopupWithOptions(context: Context, popupWindow: PopupWindow?, parentView: View, view: View, actionBar: ViewGroup, nav: Boolean, customWidth: Boolean = false, search: Boolean = false, selectionMode: Boolean = false): Boolean {
        val res = context.resources
        val dm = res.displayMetrics
        val deviceHeight = dm.heightPixels
        val contentH: Int?
        val showAtTop = actionBar is OverflowActionBar && actionBar.isTopAligned

        if (showAtTop) {
                        if (selectionMode) popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.selection_clipped_rect)) else popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.clipped_rect))
            // Action bar at the top: limit the height to the content view next to it
            var actionBarParent: ViewGroup? = actionBar
            // With a top action bar the walk looks for action_bar, not split_action_bar. The
            // content view is then searched among that container's siblings.
            while (actionBarParent != null && actionBarParent.id != ViewIds.action_bar) {
                actionBarParent = actionBarParent.parent as? ViewGroup
            }
            contentH = if (actionBarParent != null) {
                val contentView = actionBarParent.parent as? ViewGroup
                contentView?.findViewById<View>(ViewIds.content_view)?.height
            } else null
        } else{
                    if (selectionMode) popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.selection_clipped_bottom_rect)) else popupWindow?.setBackgroundDrawable(res.getDrawable(Drawable2.clipped_bottom_rect))

            var splitParent: ViewGroup? = actionBar
            while (splitParent != null && splitParent.id != ViewIds.split_action_bar) {
                splitParent = splitParent.parent as? ViewGroup
            }
            contentH = if (splitParent != null) {
                val contentView = splitParent.parent as? ViewGroup
                contentView?.findViewById<View>(ViewIds.content_view)?.height
            } else null
        }
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        val location = IntArray(2).also {
            parentView.getLocationOnScreen(it)
        }
        // x and y are the anchor's screen coordinates, used by showAtLocation below.
        val (x, y) = location

        val widthSpec = if (nav) {
            // In nav mode the content is forced to the anchor's width. Otherwise it may measure as
            // wide as it likes.
            MeasureSpec.makeMeasureSpec(parentView.width, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.UNSPECIFIED)
        }
        val heightSpec = MeasureSpec.makeMeasureSpec(contentH ?: (deviceHeight - actionBar.height), MeasureSpec.AT_MOST)

        val layout = if (search) DialogKeyLayout(context, parentView, context) else FrameLayout(context)
        view.layoutParams = layout.createFrameLayoutParams(wrapContent, wrapContent)
        view.measure(widthSpec, heightSpec)
        // With customWidth the content's own width is ignored and the anchor's measured width plus
        // 4dp is used.
        val popupWidth = if (customWidth) parentView.measuredWidth + Math.round(dm.density * 4) else view.measuredWidth + Math.round(dm.density * 4)
        val contentUsedH = view.measuredHeight

        layout.addView(view, layout.createFrameLayoutParams(matchParent, contentUsedH))
        popupWindow?.contentView = layout

        popupWindow?.width = popupWidth
        popupWindow?.height = WRAP_CONTENT

        val fullView = StackManager.instance.stackForView(parentView)
        // When the panel view is not found, its left bound falls back to 0.
        val rightPanel = FileBrowserInstance.instance.activity.findViewById<View>(fullView.id)

        if (showAtTop) {
            // Right-aligns the popup with the anchor, but never left of the panel's left. For
            // example, x 500, anchor width 100 and popup width 308 give 292; a panel left of 400
            // moves it to 400.
            popupWindow?.showAtLocation(
                    parentView,
                    Gravity.NO_GRAVITY,
                    max(rightPanel?.left ?: 0, x + parentView.width - popupWidth),
                    (y + parentView.height - Math.round(1 * dm.density))
            )
        } else {
            // Places the popup above the anchor, with its bottom 1dp past the anchor's top.
            popupWindow?.showAtLocation(
                    parentView,
                    Gravity.NO_GRAVITY,
                    max(rightPanel?.left ?: 0, x + parentView.width - popupWidth),
                    y - view.measuredHeight + Math.round(1 * dm.density)
            )
        }

        return true
    }

    /****
     * Menu related
     */

    /**
     * Create a [MenuItem] with the given text, action and icon.
     */
    fun createMenuItem(text: String = "Item", onClickAction: () -> Unit = {}, iconR: Int = 0, iconWidth: Int = -1, visibility: Int = View.VISIBLE, enabled: Boolean = true, menuVisibility: MenuVisibility = MenuVisibility.IF_ROOM)
            = MenuItem(iconR, text, visibility, enabled, iconWidth, menuVisibility, onClickAction)

    // Inflate a menu list view for the popup; null when the view can't be inflated or there is no context
    fun createMenuListView(context: Context?, popup: PopupWindow, menuItems: List<MenuItem>, adapterType: AdapterType?, params: Map<*, *>): MenuItemListView? {
        val inflater = LayoutInflater.from(context)
        val listView = inflater?.inflate(LayoutIds.menu_listview, null, false) as? MenuItemListView
        // Returns null when inflation yields no MenuItemListView or when context is null.
        if (listView == null || context == null) return null
        // The adapter is null for every type except RADIO.
        val adapter = createMenuAdapter(context, listView, adapterType, menuItems, params)
        listView.setupPopupParameters(menuItems, popup, params, adapter)
        return listView
    }

    /**
     * Create and show a popup with a menu list view of the given items, anchored to the parent view.
     * The item equal to defaultValue, if any, is checked.
     */
    fun showMenu(context: Context?, popup: PopupWindow, parentView: View, menuItems: List<MenuItem>, defaultValue: MenuItem?, center: Boolean, params: Map<*, *> = HashMap<Any, Any>(), adapterType: AdapterType? = null) {
        context ?: return
        val menuListView = createMenuListView(context, popup, menuItems, adapterType, params) ?: return
        defaultValue ?.let{
            // With no adapter the loop runs zero times and nothing is checked. Only the first item
            // equal to defaultValue is checked.
            for (count in 0 until (menuListView.adapter?.count?:0)) {
                val item = menuListView.adapter?.getItem(count) ?: continue
                if (item == defaultValue) {
                    menuListView.setItemChecked(count, true)
                    break
                }
            }
        }
        showPopupWithAnimation(context, popup, menuListView, parentView, center)
    }

    /**
     * Display a popup with the list view as a drop-down below the title bar view.
     */
    fun showListPopup(context: Context, popupWindow: PopupWindow, titleBarView: View, listView: ListView): Boolean {
        val res = context.resources
        val dm = res.displayMetrics

        popupWindow.setBackgroundDrawable(res.getDrawable(Drawable2.dialog_clipped_rect))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        val containerLayout = FrameLayout(context)
        val (contentW, contentH) = measureContentSize(listView)
        val popupWidth = contentW + Math.round(dm.density * 4)

        containerLayout.addView(listView, containerLayout.createFrameLayoutParams(matchParent, contentH))
        popupWindow.contentView = containerLayout

        popupWindow.width = popupWidth
        popupWindow.height = WRAP_CONTENT

        // Right-aligns the popup with the title bar, directly below it.
        popupWindow.showAsDropDown(titleBarView, titleBarView.width - popupWidth, 0)

        return true
    }

    /**
     * Display a dialog-styled popup with the given content and let [show] place it.
     * @param context The context
     * @param popup The PopupWindow to use
     * @param list The view to be displayed in the popup (can be any View, not just ListView)
     * @param parentView The view that serves as the anchor for positioning the popup
     * @param center passed to the default positioning
     * @param show called with the parent's x on screen, the padding, the popup width, the parent's horizontal margins, its left margin and the screen width
     */
    fun showPopupWithAnimation(context: Context, popup: PopupWindow, list: View, parentView: View, center: Boolean, show: (Int, Int, Int, Int, Int, Int) -> Unit = PopupPositioner(popup, parentView, center)): Boolean {
        // Extract margins from parentView's layout params
        var marginStartEnd = 0
        // Margins are counted only for MarginLayoutParams; otherwise both stay 0.
        var startMargin = 0
        val lp = parentView.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            startMargin = lp.leftMargin
            val endMargin = lp.rightMargin
            marginStartEnd = startMargin + endMargin
        }

        // The content is attached before measuring. measureContentSize then measures it
        // unconstrained.
        val containerLayout = PopupDismissLayout(popup, context, context)
        containerLayout.addView(list, containerLayout.createFrameLayoutParams(matchParent, matchParent))
        popup.contentView = containerLayout

        val (contentW, contentH) = measureContentSize(list)
        val res = context.resources

        val dm = res.displayMetrics
        // 16dp of padding. For example, density 2.0 gives 32px.
        val popupPadding = Math.round(dm.density * 16)
        val totalPadding = popupPadding + marginStartEnd
        // For example, content 400, padding 32 and margins 16+16 give a width of 464.
        val requiredWidth = contentW + totalPadding

        popup.width = requiredWidth
        val screenWidth = dm.widthPixels
        // Cap height at 80% of screen height, keeping natural height for small dialogs
        val maxHeight = (res.displayMetrics.heightPixels * 0.8).toInt()

        // For example, a screen height of 2000 caps the height at 1600. Content 500 plus padding
        // 32 gives 532, which is under the cap.
        popup.height = min(contentH + popupPadding, maxHeight)
        popup.setBackgroundDrawable(context.resources.getDrawable(Drawable2.dialog))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // With clipping off the popup may extend past the screen edges. The show callback receives
        // the screen width to place it.
        popup.isClippingEnabled = false

        val parentLocation = IntArray(2).also {
            parentView.getLocationOnScreen(it)
        }
        // Arguments in order: the anchor's screen x, the padding, the popup width, the combined
        // margins, the left margin and the screen width.
        show(parentLocation[0], popupPadding, requiredWidth, marginStartEnd, startMargin, screenWidth)

        return true
    }

    private fun createMenuAdapter(
            context: Context?,
            list: MenuItemListView,
            adapterType: AdapterType?,
            items: List<MenuItem>,
            params: Map<*, *>
    ): ListAdapter? {
        context ?: return null
        val type = adapterType ?: return null
        // Only RADIO menus get an adapter.
        if (type != AdapterType.RADIO) return null
        // Single choice mode lets showMenu mark exactly one item as checked.
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        return RadioMenuAdapter(context, items, params)
    }

    private fun measureContentSize(view: View): Pair<Int, Int> {
        // Both specs are UNSPECIFIED, so the view reports its natural size.
        val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        view.measure(widthSpec, heightSpec)
        if(view is ListView) {
            var measuredH = view.paddingTop + view.paddingBottom
            val adapter = view.adapter
            var measuredW = 0
            // Each row is inflated fresh and measured, and the widest one sets the width. An empty
            // adapter gives a width of 0.
            for (i in 0 until adapter.count) {
                val childView = adapter.getView(i, null, view)
                childView.measure(widthSpec, heightSpec)
                measuredH += childView.measuredHeight + if (i > 0) view.dividerHeight else 0
                val width = childView.measuredWidth
                if (width > measuredW) {
                    measuredW = width
                }
            }
            return measuredW to measuredH
        }
        return view.measuredWidth to view.measuredHeight
    }
}
