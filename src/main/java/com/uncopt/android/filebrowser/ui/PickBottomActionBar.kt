/*
 * A bottom action bar for the pick screen: a row of two toggle buttons (browse and pick), a cancel
 * icon and an overflow icon, each backed by a MenuItem whose action object receives this bar.
 * setup binds it to a list adapter, syncs the layout and filter item labels with the display type
 * and the global FileBrowserInstance flags, and registers the bar with SelectionRegistry.
 * Selection changes reach update, which keeps the toggles in step with selection mode and sends
 * selected URIs back as the activity result. Keyboard focus is kept as a child index in focus,
 * driven by focusChanged and setFocus, and the overflow icon opens a popup listing the filter and
 * layout items.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.PopupWindow
import android.widget.ViewAnimator
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.getApp
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.util.LinkedList

/**
 * Implements Focusable so keyboard navigation can walk the children, and SelectionView so that,
 * once setup has registered it, it can take part in selection updates.
 */
public class PickBottomActionBar(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs),
    Focusable,
    SelectionView {

    /**
     * The open overflow popup, or null; showOverflowMenu treats a non-null value as an open popup
     * and dismisses it instead of opening another.
     */
    internal var overflowWindow: PopupWindow? = null

    /**
     * Set by setup; update and displaySelectionMode skip their mode work while it is null, and its
     * toString() value is the key passed to Mode.SELECTION.
     */
    public var mAdapter: ListAdapter? = null
        set

    /**
     * focusActive records whether this bar currently holds split-action-bar focus; focus is the
     * index of the highlighted child, with -1 meaning none.
     */
    private var focusActive: Boolean = false
    private var focus: Int = -1

    private val localOnRes: Int = Drawables.IC_MENU_ALPHA
    private val localOffRes: Int = Drawables.IC_MENU_BOOKMARK

    /**
     * Labels are resolved once from resources, each with an English fallback when getString yields
     * null.
     */
    internal val listModeStr: String
    internal val gridModeStr: String
    internal val filterOn: String
    internal val filterOff: String
    internal val localFilterOn: String
    internal val localFilterOff: String
    /**
     * These drawable instances double as state: update tells whether the pick toggle is on or off
     * by comparing its background with these exact objects.
     */
    internal val toggleOnDrawable: Drawable
    private val toggleOffDrawable: Drawable
    private val pickModeStr: String
    internal val filterMenuItem: MenuItem
    internal val localFilterMenuItem: MenuItem
    internal val modeViewMenuItem: MenuItem
    private val overflowView: MenuItemImageView
    internal val browseMenu: MenuItemToggleTextView
    internal val pickMenu: MenuItemToggleTextView
    private val cancelMenu: MenuItemImageView

    init {
        val resources: Resources = context.getResources()
        listModeStr = resources.getString(StringRes.layout_list_long) ?: "List"
        gridModeStr = resources.getString(StringRes.layout_grid_long) ?: "Grid"
        filterOn = resources.getString(StringRes.filter_on) ?: "Type Filter On"
        filterOff = resources.getString(StringRes.filter_off) ?: "Type Filter Off"
        localFilterOn = resources.getString(StringRes.local_filter_on) ?: "Local Storage Only"
        localFilterOff = resources.getString(StringRes.local_filter_off) ?: "All Sources"
        toggleOnDrawable = resources.getDrawable(Drawable2.toggle_on)
        toggleOffDrawable = resources.getDrawable(Drawable2.toggle_off)
        pickModeStr = resources.getString(StringRes.pick_mode) ?: "Select"

        // Each MenuItem is built visible, enabled and always shown, with an action object that
        // receives this bar; only the overflow item uses IF_ROOM.
        val browseMode: MenuItem = MenuItem(
            Drawables.IC_MENU_VIEW,
            resources.getString(StringRes.browse_mode) ?: "Browse mode",
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            PickBarBackgroundCheck(this@PickBottomActionBar)
        )

        val pickMode: MenuItem = MenuItem(
            Drawables.IC_MENU_SELECT,
            pickModeStr,
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            BarBackgroundRefreshAction(this@PickBottomActionBar)
        )

        filterMenuItem = MenuItem(
            Drawables.IC_MENU_FILTER,
            filterOn,
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            ToggleIgnorePickFilterAction(this@PickBottomActionBar)
        )

        localFilterMenuItem = MenuItem(
            Drawables.IC_MENU_FILTER,
            localFilterOn,
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            ToggleIgnoreSchemeFilterAction(this@PickBottomActionBar)
        )

        modeViewMenuItem = MenuItem(
            Drawables.IC_MENU_GRID,
            resources.getString(StringRes.layout) ?: "List/Grid",
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            ToggleDisplayModeAction(this@PickBottomActionBar)
        )

        val cancel: MenuItem = MenuItem(
            Drawables.IC_MENU_CANCEL,
            resources.getString(StringRes.cancel) ?: "Cancel",
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            StackResetAction
        )

        val overflow: MenuItem = MenuItem(
            Drawables.IC_MENU_OVERFLOW,
            "overflow",
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.IF_ROOM,
            BarShowingQuery(this@PickBottomActionBar)
        )

        // The browse toggle starts with the on background and the pick toggle with the off one, so
        // the two start in opposite states and toggleMenus flips them together.
        overflowView = MenuItemImageView(context, overflow, true)
        browseMenu = MenuItemToggleTextView(context, browseMode, toggleOnDrawable, toggleOffDrawable, true)
        pickMenu = MenuItemToggleTextView(context, pickMode, toggleOnDrawable, toggleOffDrawable, true)
        browseMenu.setBackgroundDrawable(toggleOnDrawable)
        pickMenu.setBackgroundDrawable(toggleOffDrawable)
        cancelMenu = MenuItemImageView(context, cancel, true)

        // Width 0 with weight 1 makes the browse and pick toggles split the space left after the
        // cancel icon (wrap content) and the overflow icon (fixed scale3 width, weight 0).
        val params: LayoutParams = LayoutParams(
            0,
            matchParent,
            1f
        )

        val params2: LayoutParams = LayoutParams(
            wrapContent,
            matchParent
        )

        addView(browseMenu, params)
        addView(pickMenu, params)
        addView(cancelMenu, params2)
        addView(
            overflowView,
            LayoutParams(
                resources.getDimensionPixelSize(Dimen.scale3),
                matchParent,
                0f
            )
        )
    }

    override fun getView(): View = this

    /**
     * The labels set here are what the overflow popup later shows, and the registration at the end
     * connects the bar to SelectionRegistry.
     */
    public fun setup(listAdapter: ListAdapter) {
        this.mAdapter = listAdapter
        // The mode item offers the other layout: for a grid or search-grid display it shows the
        // list icon and label, for any other display byte the grid ones.
        val displayAsByte: Byte = displayAsByte(listAdapter)
        val isGrid: Boolean = displayAsByte == Plugin.DISPLAY_AS_GRID
            || displayAsByte == Plugin.DISPLAY_AS_SEARCH_GRID

        if (isGrid) {
            modeViewMenuItem.setIconR(Drawables.IC_MENU_LIST)
            modeViewMenuItem.setText(listModeStr)
        } else {
            modeViewMenuItem.setIconR(Drawables.IC_MENU_GRID)
            modeViewMenuItem.setText(gridModeStr)
        }

        // Both filter items keep the same icon and only the label changes: with
        // mIgnoreSchemeFilter set the local item reads localFilterOff, otherwise localFilterOn,
        // and the type filter follows mIgnorePickFilter the same way.
        if (FileBrowserInstance.mIgnoreSchemeFilter) {
            localFilterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            localFilterMenuItem.setText(localFilterOff)
        } else {
            localFilterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            localFilterMenuItem.setText(localFilterOn)
        }

        if (FileBrowserInstance.mIgnorePickFilter) {
            filterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            filterMenuItem.setText(filterOff)
        } else {
            filterMenuItem.setIconR(Drawables.IC_MENU_FILTER)
            filterMenuItem.setText(filterOn)
        }

        SelectionRegistry.addListener(this@PickBottomActionBar)
    }

    /**
     * Acts only when hosted by a PickActivity. With no adapter yet, or outside selection mode, it
     * makes sure the pick toggle is off.
     */
    override fun update() {
        if (getContext() is PickActivity) {
            val background: Drawable? = pickMenu.getBackground()
            val adapter: ListAdapter? = mAdapter

            // In selection mode the pick toggle must be on and the current selection is returned
            if (adapter != null) {
                if (Mode.SELECTION.isVisible(this@PickBottomActionBar, adapter.toString())) {
                    // toggleMenus runs only when the pick toggle shows the wrong state; calling it
                    // unconditionally would flip a correct state back.
                    if (background != toggleOnDrawable) {
                        toggleMenus()
                    }

                    returnSelectedUris()
                    return
                }
            }

            if (background != toggleOffDrawable) {
                toggleMenus()
            }
        }
    }

    /**
     * Focus is taken only when a focus change is pending, this bar is the ViewAnimator's current
     * child, the category is SPLIT_ACTION_BAR and the focused stack is this bar's stack; every
     * other case clears the highlight and resets focus to -1.
     */
    override fun focusChanged() {
        if (FocusContainer.isChanged) {
            if (isCurrentlyDisplayed()) {
                if (FocusContainer.category == FocusContainerCategory.SPLIT_ACTION_BAR) {
                    if (
                        StackManager.instance.stackForView(this@PickBottomActionBar).id
                            == FocusContainer.stack
                    ) {
                        focusActive = true

                        // On first entry the highlight goes to the first enabled menu child; on
                        // re-entry the previous index is highlighted again if that child is still
                        // enabled.
                        if (focus == -1) {
                            focus = findFirstEnabledIndex()

                            if (focus != -1) {
                                getMenuItemViewAt(focus)?.isSelected = true
                            }
                        } else {
                            getMenuItemViewAt(focus)?.isSelected = true
                        }
                    } else {
                        focusActive = false

                        if (focus != -1) {
                            // include=true fetches the child even if its item has since been
                            // disabled, so a stale highlight is still cleared.
                            getMenuItemViewAt(focus, true)?.isSelected = false
                        }

                        focus = -1
                    }
                } else {
                    focusActive = false

                    if (focus != -1) {
                        getMenuItemViewAt(focus, true)?.isSelected = false
                    }

                    focus = -1
                }
            } else {
                focusActive = false

                if (focus != -1) {
                    getMenuItemViewAt(focus, true)?.isSelected = false
                }

                focus = -1
            }
        } else {
            focusActive = false

            if (focus != -1) {
                getMenuItemViewAt(focus, true)?.isSelected = false
            }

            focus = -1
        }
    }

    /**
     * False when the parent is not a ViewAnimator or when another child of the animator is
     * showing.
     */
    private fun isCurrentlyDisplayed(): Boolean {
        val parent: ViewAnimator? = getParent() as? ViewAnimator

        if (parent == null) {
            return false
        }

        return parent.getCurrentView() == this@PickBottomActionBar
    }

    /**
     * Returns the index of the first child that is a MenuItemView with an enabled item, or -1 when
     * none qualifies, including when there are no children.
     */
    private fun findFirstEnabledIndex(): Int {
        var index: Int = 0
        val childCount: Int = getChildCount()

        while (true) {
            if (index >= childCount) {
                return -1
            }

            if (getMenuItemViewAt(index) != null) {
                return index
            }

            index += 1
        }
    }

    /**
     * Returns the child only if it is a MenuItemView; without include its item must also be
     * enabled. An out-of-range index gives null from getChildAt and so null here.
     */
    private fun getMenuItemViewAt(index: Int, include: Boolean = false): View? {
        val child: View? = getChildAt(index)

        if (child !is MenuItemView) {
            return null
        }

        if (include) {
            return child
        }

        if (!child.getMenuItem().enabled) {
            return null
        }

        return child
    }

    /**
     * Moves the highlight to the nearest enabled menu child in the given direction, skipping other
     * children, without wrapping; returns false when none is found or the direction is neither
     * left nor right, leaving the highlight unchanged.
     */
    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        if (direction == View.FOCUS_RIGHT) {
            var index: Int = getChildCount()
            // Scans rightward from focus + 1 to the last child. With 4 children and focus -1 it
            // tries 0, 1, 2, 3; with focus 3 the start 4 is past the end and nothing moves.
            var current: Int = focus + 1

            if (current <= index - 1) {
                do {
                    val view = getMenuItemViewAt(current)

                    if (view != null) {
                        if (focus != -1) {
                            getMenuItemViewAt(focus, true)
                                ?.isSelected = false
                        }

                        focus = current
                        view.isSelected = true
                        return true
                    }

                    if (current == index - 1) {
                        break
                    }

                    current += 1
                } while (true)
            }
        } else if (direction == View.FOCUS_LEFT) {
            // count becomes the first index to try going left: the last child when nothing is
            // focused, focus - 1 otherwise, and -1 when focus is 0 so nothing is scanned. With 4
            // children and focus 2 it tries 1 then 0; with focus -1 it tries 3, 2, 1, 0.
            var count: Int = getChildCount()
            count = if (focus == -1) {
                count - 1
            } else {
                if (focus == 0) -1 else focus - 1
            }

            if (count != -1) {
                var index: Int = 0

                if (index <= count) {
                    do {
                        val current: Int = count - index
                        val view = getMenuItemViewAt(current)

                        if (view != null) {
                            if (focus != -1) {
                                getMenuItemViewAt(focus, true)?.isSelected = false
                            }

                            focus = current
                            view.isSelected = true
                            return true
                        }

                        if (index == count) {
                            break
                        }

                        index += 1
                    } while (true)
                }
            }
        }

        return false
    }

    override fun performMenuOnFocus(): Boolean = false

    /**
     * The click goes to the focused child itself, so that child's own listener handles it; false
     * when nothing is focused or no child exists at that index.
     */
    override fun performClickOnFocus(): Boolean {
        return if (focus == -1) {
            false
        } else {
            getChildAt(focus)?.performClick() == true
        }
    }

    override fun performLongClickOnFocus(): Boolean {
        return if (focus == -1) {
            false
        } else {
            getChildAt(focus)?.performLongClick() == true
        }
    }

    internal fun toggleMenus() {
        browseMenu.toggle()
        pickMenu.toggle()
    }

    /**
     * No-op until setup has supplied an adapter.
     */
    internal fun displaySelectionMode() {
        val adapter: ListAdapter? = mAdapter
        if (adapter != null) {
            Mode.SELECTION.display(this@PickBottomActionBar, adapter.toString())
        }
    }

    // Hands the selected URIs back to the caller of the pick activity and finishes it
    private fun returnSelectedUris() {
        // For an empty selection nothing is returned and the activity stays open; the same holds
        // when the context is not a PickActivity, getApp gives null, or no URI was collected.
        val uris: Set<String> = selectedUris
        val size: Int = uris.size

        if (size == 0) {
            return
        }

        val context: Context = getContext()
        val activity: PickActivity? = context as? PickActivity

        if (activity == null) {
            return
        }

        val app: Application? = getApp(activity)

        if (app == null) {
            return
        }

        val type: String? = activity.mMimetype
        val toReturn: ArrayList<Uri> = ArrayList(size)

        // Unless the scheme filter is ignored, only URIs whose scheme is exactly "file" are handed
        // to a collector and the rest are skipped; with the filter ignored, every URI goes to
        // ContentUriCollector along with the application.
        if (!FileBrowserInstance.mIgnoreSchemeFilter) {
            for (uri: String in uris) {
                val scheme: String? = UriUtils.instance.getScheme(uri)
                if (scheme == "file") {
                    callSafely(FileUriCollector(uri, toReturn))
                }
            }
        } else {
            for (uri: String in uris) {
                callSafely(ContentUriCollector(toReturn, uri, app))
            }
        }

        if (toReturn.isEmpty()) {
            return
        }

        val intent: Intent = Intent()
        // The result intent carries over all extras of the intent that started the activity.
        intent.putExtras(activity.getIntent())
        // However many URIs were collected, only the first becomes the result data, typed with the
        // activity's mMimetype when that is set.
        val resultData: Uri = toReturn.iterator().next()

        if (type == null) {
            intent.setData(resultData)
        } else {
            intent.setDataAndType(resultData, type)
        }

        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Acts as a toggle: returns false when the overflow icon is not attached, dismisses and
     * returns true when a popup is open, and otherwise builds and shows a new popup, returning
     * what showAnchoredPopup reports.
     */
    internal fun showOverflowMenu(): Boolean {
        if (overflowView.getParent() == null) {
            return false
        }

        if (overflowWindow != null) {
            overflowWindow?.dismiss()
            return true
        }

        val context: Context = getContext()
        val list: MutableList<MenuItem> = LinkedList<MenuItem>()
        val activity: PickActivity? = getContext() as? PickActivity
        val mimeType: String? = activity?.mMimetype

        if (mimeType != null) {
            if (mimeType != "*/*") {
                list.add(filterMenuItem)
            }
        }

        list.add(localFilterMenuItem)
        list.add(modeViewMenuItem)

        if (overflowWindow != null) {
            overflowWindow?.dismiss()
        }

        // The popup is stored before it is shown so that a later tap on the overflow icon finds it
        // and dismisses it.
        overflowWindow = PickPopupWindow(this, context, context, null, 0)

        val view: MenuItemListView = LayoutInflater.from(context)
            .inflate(
                LayoutIds.menu_listview,
                null,
                false
            ) as MenuItemListView

        val params: HashMap<ListViewParams, Boolean> =
            hashMapOf(ListViewParams.BOTTOM to true)

        view.setupParameters(list, overflowWindow, params)

        // The popup is anchored to the overflow icon, with the inflated list as its content.
        return PopupDialogs.instance.showAnchoredPopup(
            context,
            overflowWindow,
            overflowView,
            view,
            this@PickBottomActionBar,
            false
        )
    }
}
