/*
 * Implements an action bar as a custom ViewGroup that measures itself from its specs and leaves
 * child placement to subclasses through layoutItems. Children are tagged with
 * ViewIds.action_bar_draw: DRAW children are drawn and can take focus, an OVERFLOW child is
 * replaced by mOverflowView, and untagged children are not drawn at all. Keyboard focus follows
 * FocusContainer: focusChanged selects or clears, setFocus moves the selected index mFocus left or
 * right, and the perform methods act on that index. showOverflowMenu, also fired by a MENU key
 * release, gathers overflow-bound menu items into a list view shown in a popup. setup must run
 * first to attach the adapter that plugin and rootItem read.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
import com.uncopt.android.filebrowser.state.SelectionRegistry
import java.util.HashMap
import java.util.LinkedList

open class OverflowActionBar(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs), Focusable, SelectionView {
    /**
     * Values compared against each child's action_bar_draw tag in getFocusableChild,
     * showOverflowMenu and drawChild.
     */
    protected val OVERFLOW: String = "BOTTOM_OVERFLOW"
    protected val DRAW: String = "BOTTOM_DRAW"

    protected var MAX = 999

    /**
     * Built once in init; it stands in for any OVERFLOW-tagged child when drawing and focusing,
     * and anchors the overflow popup.
     */
    protected val mOverflowView: MenuItemImageView

    /**
     * showOverflowMenu treats a non-null value as an existing popup and dismisses it instead of
     * building a new one.
     */
    var overflowWindow: PopupWindow? = null

    init {
        val overflowMenu = MenuItem(
            Drawables.IC_MENU_OVERFLOW,
            "overflow",
            VISIBLE,
            true,
            -1,
            MenuVisibility.IF_ROOM,
            BooleanProviderFunction(
                this
            )
        )
        mOverflowView = MenuItemImageView(getContext(), overflowMenu, true)
    }

    override fun getView(): View {
        return this
    }

    /**
     * All placement is delegated; the base layoutItems is empty, so a subclass that doesn't
     * override it leaves children unplaced.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutItems()
    }

    protected open fun layoutItems() {
    }

    var adapter: ListAdapter? = null

    /**
     * The adapter is stored before onItemsChanged runs, so subclass hooks and plugin or rootItem
     * can already read it.
     */
    fun setup(listAdapter: ListAdapter) {
        this.adapter = listAdapter
        SelectionRegistry.addListener(this)
        onItemsChanged()
    }

    protected open fun onItemsChanged() {}

    //Focus---------------------------------------
    private var mFocusActive = false
    /**
     * Index into the children of the selected focusable view, or -1 for none.
     */
    private var mFocus = -1

    override fun update() {
    }

    /**
     * Acts only when FocusContainer reports a change and this bar is the current view of a parent
     * ViewAnimator. Top-aligned bars answer the ACTION_BAR category and others SPLIT_ACTION_BAR;
     * every other case clears the selection.
     */
    override fun focusChanged() {
        if (FocusContainer.isChanged && this.isDisplayedInAnimator) {
            if (this.isTopAligned) {
                if (FocusContainer.category == FocusContainerCategory.ACTION_BAR) {
                    selectOrClear()
                    return
                }
            } else if (FocusContainer.category == FocusContainerCategory.SPLIT_ACTION_BAR) {
                selectOrClear()
                return
            }
            this.clearFocusSelection()
        } else clearFocusSelection()
    }

    private fun selectOrClear() {
        // Focus is taken only when the stack owning this view is the one FocusContainer names. A
        // previous index is reselected; otherwise the first focusable child is used, and if none
        // exists mFocus stays -1 while mFocusActive is still true.
        if (StackManager.stackForView(this).id == FocusContainer.stack) {
            mFocusActive = true
            if (mFocus == -1) {
                mFocus = findFirstFocusable()
                if (mFocus == -1) return
                getFocusableChild(mFocus, false)?.isSelected = true
            } else {
                getFocusableChild(mFocus, false)?.isSelected = true
            }
        } else {
            clearFocusSelection()
        }
    }

    private fun clearFocusSelection() {
        this.mFocusActive = false
        if (mFocus != -1) {
            // includeDisabled is true so a child that became disabled after being selected still
            // gets deselected.
            getFocusableChild(mFocus, true)
                ?.isSelected = false
        }
        this.mFocus = -1
    }

    private val isDisplayedInAnimator: Boolean
        get() {
            // A bar whose parent is not a ViewAnimator reports false here and so never takes focus
            // in focusChanged.
            if (parent is ViewAnimator) {
                val animator = parent as ViewAnimator
                if (animator.getCurrentView() == this) return true
            }
            return false
        }

    /**
     * Subclasses override this; it picks the focus category in focusChanged and sets the BOTTOM
     * flag of the overflow list.
     */
    open val isTopAligned: Boolean get() = true
    private fun findFirstFocusable(): Int {
        // Scans children in order with disabled menu items excluded, returning -1 when none
        // qualifies.
        for (i in 0..<childCount) {
            if (getFocusableChild(i) != null) return i
        }
        return -1
    }

    // Only children tagged for drawing can take the focus; the overflow placeholder maps to the overflow view
    protected open fun getFocusableChild(index: Int, includeDisabled: Boolean = false): View? {
        // For an OVERFLOW slot the returned view is mOverflowView, not the child at index, so
        // selection state is set on that view. A DRAW child that is neither a MenuItemView nor a
        // TextView gives null.
        val view = getChildAt(index) ?: return null
        val tag = view.getTag(ViewIds.action_bar_draw)
        if (tag == OVERFLOW) return mOverflowView as View
        else if (tag == DRAW) {
            if (view is MenuItemView) {
                val menuItem = view.getMenuItem()
                return if (includeDisabled || menuItem.enabled) view else null
            } else if (view is TextView) {
                return if (view.getVisibility() == VISIBLE) view else null
            }
        }
        return null
    }

    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        // Right scans upward from mFocus + 1 and left scans downward from the computed start; at
        // either end it returns false and leaves the selection unchanged. Example: mFocus = -1,
        // child 0 untagged and child 1 an enabled DRAW item gives mFocus = 1. Directions other
        // than left and right return false.
        if (direction == FOCUS_RIGHT) {
            val count = this.childCount
            var i: Int
            var view: View?
            i = mFocus + 1
            while (i <= (count - 1)) {
                view = this.getFocusableChild(i)
                if (view != null) {
                    // The old child is deselected with includeDisabled true before the new one is
                    // selected, so at most one tracked child stays selected.
                    if (mFocus != -1) {
                        getFocusableChild(
                            mFocus,
                            true
                        )
                            ?.isSelected = false
                    }
                    this.mFocus = i
                    view.isSelected = true
                    return true
                }
                if (i == (count - 1)) return false
                i++
            }
        } else if (direction == FOCUS_LEFT) {
            val count = this.childCount
            // With no focus the search starts at the last child; from index 0 there is nothing to
            // the left. Example: mFocus = 3 with child 2 unfocusable and child 1 focusable gives
            // firstIndex 2, checks seek 2 then 1, and selects 1.
            val firstIndex = if (mFocus == -1) count - 1
            else if (mFocus == 0) -1 else mFocus - 1
            if (firstIndex == -1) return false
            var i = 0
            while (i <= firstIndex) {
                val seek = firstIndex - i
                val view = this.getFocusableChild(seek)
                if (view != null) {
                    if (mFocus != -1) {
                        getFocusableChild(
                            mFocus,
                            true
                        )
                            ?.isSelected = false
                    }
                    this.mFocus = seek
                    view.isSelected = true
                    return true
                }
                if (i == firstIndex) return false
                i++
            }
        }
        return false
    }

    /**
     * Returns false, so no menu action runs for the focused child.
     */
    override fun performMenuOnFocus(): Boolean {
        return false
    }

    override fun performClickOnFocus(): Boolean {
        if (mFocus == -1) return false
        // Clicks the raw child at mFocus, which for an OVERFLOW slot is the placeholder child
        // rather than mOverflowView.
        return getChildAt(mFocus)?.performClick() ?: false
    }

    override fun performLongClickOnFocus(): Boolean {
        if (mFocus == -1) return false
        return getChildAt(mFocus)?.performLongClick() ?: false
    }

    //End Focus ---------------------------------------

    open val isNavAnchored: Boolean
        get() = false

    fun showOverflowMenu(): Boolean {
        val anchor: View = this.mOverflowView as View
        // Returns false when the overflow view has no parent, since there is nothing to anchor the
        // popup to.
        if (anchor.getParent() == null) return false
        if (overflowWindow != null) {
            overflowWindow?.dismiss()
        } else {
            // prepareOverflowItems runs before the scan, so a subclass can adjust children or tags
            // first.
            this.prepareOverflowItems()
            var i = 0
            val count = this.childCount
            val menuItems: MutableList<MenuItem> = LinkedList()
            while (i <= (count - 1)) {
                val view = this.getChildAt(i)
                if (view is MenuItemView) {
                    val menuItemView = view
                    val menuItem = menuItemView.getMenuItem()
                    // A MenuItemView whose forceVisible is NEVER is always listed. Otherwise only
                    // a non-GONE MenuItemImageView that is untagged or OVERFLOW-tagged, other than
                    // the overflow view itself, is listed. Items keep child order.
                    if (menuItem.forceVisible == MenuVisibility.NEVER) {
                        menuItems.add(menuItem)
                    } else {
                        val tag = menuItemView.getTag(ViewIds.action_bar_draw)

                        if ((menuItemView.getVisibility() != GONE) && (tag == null || tag == OVERFLOW)) {
                            if (menuItemView != mOverflowView && menuItemView is MenuItemImageView) {
                                menuItems.add(menuItem)
                            }
                        }
                    }
                }
                i++
            }
            val context = this.getContext()
            if (overflowWindow != null) overflowWindow!!.dismiss()
            overflowWindow = OverflowPopupWindow(this, context, context, null, 0)
            val overflowMenu: MenuItemListView =
                createMenuListView(context, overflowWindow, menuItems, isTopAligned, false)

            // The PICK stack gets a plain anchored popup; other stacks pass further options,
            // including isNavAnchored. The result of the popup helper is returned.
            return if (StackManager.currentStack == Stack.PICK) {
                PopupDialogs.showAnchoredPopup(
                    context,
                    overflowWindow,
                    anchor,
                    overflowMenu,
                    this,
                    false
                )
            } else PopupDialogs.showPopupWithOptions(
                context,
                overflowWindow,
                anchor,
                overflowMenu,
                this,
                false,
                false,
                false,
                isNavAnchored
            )
        }
        return true
    }

    protected open fun prepareOverflowItems() {
    }

    val plugin: Plugin?
        get() = if (adapter == null) null else plug(adapter!!)
    val rootItem: Any
        get() = adapter?.getItem(-1)!!

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // An OVERFLOW child is replaced by mOverflowView, drawn at that view's own bounds.
        // Children with no recognised tag are skipped, which also hides them from view.
        val tag = child?.getTag(ViewIds.action_bar_draw)
        return when (tag) {
            OVERFLOW -> super.drawChild(canvas, mOverflowView as View, drawingTime)
            DRAW -> super.drawChild(canvas, child, drawingTime)
            else -> false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A popup still showing is closed whenever the configuration changes.
        if ((overflowWindow != null) && overflowWindow!!.isShowing) overflowWindow!!.dismiss()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h: Int
        val w: Int

        // UNSPECIFIED height falls back to Dimen.scale3 and UNSPECIFIED width to the display
        // width; AT_MOST and EXACTLY both use the spec size. Children are not measured here.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h =
                context.getResources().getDimensionPixelSize(Dimen.scale3)
        } else {
            h = MeasureSpec.getSize(heightMeasureSpec)
        }

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = context.getResources().getDisplayMetrics().widthPixels
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec)
        }

        setMeasuredDimension(w, h)
    }

    protected fun getCenteredTop(child: View, availableHeight: Int): Int {
        //center the child vertically
        val childHeight = child.getMeasuredHeight()
        val margins = child.getLayoutParams() as? MarginLayoutParams
        // Example: paddingTop 4, availableHeight 48, childHeight 24, topMargin 2 and bottomMargin
        // 2 give 4 + 12 + 2 - 2 = 16. A top margin pushes the child down and a bottom margin pulls
        // it up.
        var computedTop = paddingTop + (availableHeight - childHeight) / 2
        //apply top and bottom margins
        computedTop += if (margins != null) margins.topMargin else 0
        computedTop -= if (margins != null) margins.bottomMargin else 0
        return computedTop
    }

    protected fun layoutChild(
        child: View,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ) {
        child.layout(left, top, left + width, top + height)
    }

    protected fun measureWidth(
        child: View,
        spec: Int,
        spec2: Int,
        ignoreMargin: Boolean = false
    ): Int {
        // The child is always measured, but MenuItemImageView and AppLogoImageView report their
        // declared layout width (the !! throws without params); other views report their measured
        // width. Margins are added unless ignoreMargin is set or the params lack margins. Example:
        // width 48 with margins 8 and 8 gives 64.
        child.measure(spec, spec2)
        val layoutParams = child.getLayoutParams()
        if (child is MenuItemImageView || child is AppLogoImageView) {
            val width = layoutParams!!.width
            val skip = ignoreMargin || layoutParams !is MarginLayoutParams
            if (skip) {
                return width
            } else {
                val margins = layoutParams as MarginLayoutParams
                return margins.leftMargin + width + margins.rightMargin
            }
        } else {
            val skip = ignoreMargin || layoutParams !is MarginLayoutParams
            if (skip) {
                return child.getMeasuredWidth()
            } else {
                val margins = layoutParams as MarginLayoutParams
                return margins.leftMargin + child.getMeasuredWidth() + margins.rightMargin
            }
        }
    }

    /**
     * This helper and the few below are aliases for the methods they call.
     */
    protected fun MeasureChild(child: View, spec: Int, spec2: Int, ignoreMargin: Boolean = false): Int =
        measureWidth(child, spec, spec2, ignoreMargin)

    protected fun childTop(child: View, availableHeight: Int): Int = getCenteredTop(child, availableHeight)

    protected fun leftMargin(child: View): Int = getLeftMargin(child)

    protected fun rightMargin(child: View): Int = getRightMargin(child)

    protected fun getLeftMargin(child: View): Int {
        // Views without MarginLayoutParams count as having zero margins.
        val layoutparams = child.getLayoutParams() as? MarginLayoutParams
        return if (layoutparams == null) 0 else layoutparams.leftMargin
    }

    protected fun getRightMargin(child: View): Int {
        val layoutparams = child.getLayoutParams() as? MarginLayoutParams
        return if (layoutparams == null) 0 else layoutparams.rightMargin
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // A MENU key release opens or dismisses the overflow popup. If showOverflowMenu returns
        // false, the event goes on to normal dispatch.
        if ((event?.action == KeyEvent.ACTION_UP) && (event?.keyCode == KeyEvent.KEYCODE_MENU) && this.showOverflowMenu()) {
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    fun createMenuListView(
        context: Context,
        popupWindow: PopupWindow?,
        items: List<MenuItem>,
        top: Boolean,
        nav: Boolean
    ): MenuItemListView {
        val inflater = LayoutInflater.from(context)
        // The list is inflated without a parent; showOverflowMenu always passes nav = false, and
        // BOTTOM is set for bars that are not top-aligned.
        val listView = inflater.inflate(LayoutIds.menu_listview, null, false) as MenuItemListView
        val config: MutableMap<ListViewParams?, Boolean?> =
            HashMap<ListViewParams?, Boolean?>(2)
        config.put(ListViewParams.BOTTOM, !top)
        config.put(ListViewParams.NAV, nav)
        listView.setupParameters(items, popupWindow, config)
        return listView
    }
}
