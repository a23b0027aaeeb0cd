/*
 * A bottom toolbar view that builds a fixed set of action items (sort, layout toggle, paste, new
 * folder, new file, settings, overflow), adds them as children and keeps them in step with the
 * current adapter. When items change, onItemsChanged reads the adapter's layout and sort bytes to
 * set the toggle and sort icon, then hides the paste and create entries for search listings or
 * according to the listed folder. The sort choices open in a popup built by refresh, and
 * applySortBy, reachable through the companion's applySortByFromBar, writes the chosen order to
 * the view's stack. Configuration changes recompute MAX per orientation and close any open sort
 * popup.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.filebrowser.sdk.stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
import com.uncopt.android.uri.UriUtils
import java.util.LinkedList

class BottomActionBar(context: Context, attrs: AttributeSet?) : ActionMenuLayout(context, attrs) {

    private val sortByMenu: SortByActionView
    private val displayAsMenu: DisplayAsActionView
    private val newFileMenu: MenuItemImageView
    private val newFolderMenu: MenuItemImageView
    private val settingsMenu: MenuItemImageView
    /**
     * Holds the sort popup last built by refresh; refresh dismisses the old one before replacing
     * it, and onConfigurationChanged and prepareOverflowItems dismiss it only when it is showing.
     */
    var mSortWindow: PopupWindow? = null

    /**
     * These m-prefixed getters return the backing fields, so both names reach the same view
     * objects.
     */
    private val mDisplayAsMenu: DisplayAsActionView
        get() = this.displayAsMenu

    private val mNewFileMenu: MenuItemImageView
        get() = this.newFileMenu
    private val mNewFolderMenu: MenuItemImageView
        get() = this.newFolderMenu
    private val mSettingsMenu: MenuItemImageView
        get() = this.settingsMenu
    private val mSortByMenu: SortByActionView
        get() = this.sortByMenu

    init {
        val mResources = context.resources
        val mDensity = mResources.displayMetrics.density

        // Sort, layout and settings start VISIBLE while new file and new folder start GONE;
        // onItemsChanged later overwrites the visibility of the create items and paste from the
        // listed folder.
        val mSortBy = MenuItem(Drawables.IC_MENU_SORT_ALPHA_ASCENDING,
                mResources.getString(StringRes.sort) ?: "sort",
                View.VISIBLE, true, -0x1, MenuVisibility.ALWAYS, ShowSortPopupAction(this))
        val mDisplayAs = MenuItem(Drawables.IC_MENU_GRID,
                mResources.getString(StringRes.layout) ?: "layout",
                View.VISIBLE, true, -0x1, MenuVisibility.ALWAYS, ToggleDisplayAsAction(this))
        val mNewFile = MenuItem(Drawables.IC_MENU_NEW_FILE,
                mResources.getString(StringRes.new_file) ?: "New File",
                View.GONE, true, -0x1, MenuVisibility.IF_ROOM, NewFileAction(this))//hide it by default, manage it with context (in adapter)
        val mNewFolder = MenuItem(Drawables.IC_MENU_NEW_FOLDER,
                mResources.getString(StringRes.new_folder) ?: "New Folder",
                View.GONE, true, -0x1, MenuVisibility.IF_ROOM, NewFolderAction(this))//hide it by default, manage it with context (in adapter)
        val mSettings = MenuItem(Drawables.IC_MENU_SETTINGS,
                mResources.getString(StringRes.settings) ?: "settings",
                View.VISIBLE, true, -0x1, MenuVisibility.IF_ROOM, ShowSettingsAction)//display it by default

        sortByMenu = SortByActionView(context, this, mSortBy)
        displayAsMenu = DisplayAsActionView(context, this, mDisplayAs)
        newFileMenu = MenuItemImageView(context, mNewFile, true)
        newFolderMenu = MenuItemImageView(context, mNewFolder, true)
        settingsMenu = MenuItemImageView(context, mSettings, true)

        // MAX keeps 999 until the first configuration change, when onConfigurationChanged replaces
        // it with 4, 5, 10 or 11.
        MAX = 999 //max item in the bar
        // refresh scans the children by index and takes the first SortByActionView it finds, so
        // this view has to be among the children before refresh runs.
        addView(mSortByMenu)
        addView(mDisplayAsMenu)
        addView(pasteMenu)
        addView(mNewFolderMenu)
        addView(mNewFileMenu)
        addView(mSettingsMenu)
        addView(mOverflowView)
    }

    fun isDisplayAsView(view: View?): Boolean {
        return (view is DisplayAsActionView)
    }
    /**
     * Flips the toggle first and then maps its new state: mFirst true gives a list layout, false a
     * grid, each in its search form when the adapter's string has a search. For example, with
     * mFirst false and no search, the flip sets mFirst true and DISPLAY_AS_LIST is returned. A
     * view of any other type gives null, and nothing is written to the stack or adapter here.
     */
    fun toggleDisplayAs(layoutView: View?, adapter: ListAdapter?): Byte? {
        var layout: Byte? = null
        if (layoutView is DisplayAsActionView) {
            layoutView.setToggle(!layoutView.mFirst)
            layout = if (layoutView.mFirst) {
                if (UriUtils.hasSearch(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_LIST else Plugin.DISPLAY_AS_LIST
            }
            else {
                if (UriUtils.hasSearch(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_GRID else Plugin.DISPLAY_AS_GRID
            }
        }
        return layout
    }

    /**
     * Does nothing while there is no adapter.
     */
    override fun onItemsChanged() {
        val adapter = adapter
        if (adapter != null) {
            val uri = adapter.toString()
            val displayAs = adapter.displayAsByte()
            val sortBy = adapter.sortByByte()
            // Passes true for either list layout and false for every other value.
            mDisplayAsMenu.setToggle(displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST)
            mSortByMenu.setAlternateDrawable(sortBy.toInt(), adapter.stack)

            // position -1 is the folder being listed
            val root = adapter.getItem(-1)
            // The listed folder sits at position -1; its visibility is forced to GONE for search
            // URIs and the same value is applied to new folder, new file and paste together.
            var visibility = BrowserActions.getVisibilityFor(root)
            if (UriUtils.hasSearch(uri)) {
                visibility = View.GONE
            }

            mNewFolderMenu.menuItem.visibility = visibility
            mNewFileMenu.menuItem.visibility = visibility
            pasteMenu.menuItem.visibility = visibility

            // Only sets the sort view GONE for this scheme; nothing in this method sets it visible
            // again.
            if (UriUtils.getScheme(uri) == "filebrowser") {
                sortByMenu.visibility = View.GONE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // The item limit depends on orientation and on whether sort is shown: landscape gives 11
        // with sort visible and 10 without, anything else, including a null configuration, gives 5
        // or 4.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSortByMenu.visibility == GONE) {
                MAX = 10
            } else {
                MAX = 11
            }
        } else {
            if (mSortByMenu.visibility == GONE) {
                MAX = 4
            } else {
                MAX = 5
            }
        }
        // The sort popup is closed so it is not left open across the configuration change.
        if (mSortWindow?.isShowing == true) {
            mSortWindow?.dismiss()
        }
    }

    /**
     * Finds the first DisplayAsActionView child, flips it and picks the layout byte the same way
     * as toggleDisplayAs, but also stores it in the view's stack and the adapter; with no such
     * child it does nothing.
     */
    private fun findFirstFocusable() {
        var mLayout: DisplayAsActionView? = null
        for (i in 0..childCount - 1) {
            val view = getChildAt(i)
            if (view is DisplayAsActionView) {
                mLayout = view
                break
            }
        }
        if (mLayout != null) {
            mLayout.setToggle(!mLayout.mFirst)
            val layout =
                    if (mLayout.mFirst) {
                        if (UriUtils.hasSearch(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_LIST else Plugin.DISPLAY_AS_LIST
                    } else {
                        if (UriUtils.hasSearch(adapter?.toString())) Plugin.DISPLAY_AS_SEARCH_GRID else Plugin.DISPLAY_AS_GRID
                    }
            StackManager.stackForView(this).displayAs = layout
            adapter?.setDisplayAsByte(layout)
        }
    }

    /**
     * Requires a SortByActionView among the children, since mSortBy!! throws otherwise. Each call
     * dismisses the previous popup, builds a new SortPopupWindow with the three sort items and
     * shows it through PopupDialogs anchored to the sort view.
     */
    fun refresh() {
        var mSortBy: SortByActionView? = null
        for (i in 0..childCount - 1) {
            val view = getChildAt(i)
            if (view is SortByActionView) {
                mSortBy = view
                break
            }
        }

        val mContext = context
        if (mSortWindow != null) {
            mSortWindow!!.dismiss()
        }
        mSortWindow = SortPopupWindow(this, mContext, mContext, null, 0)
        val sortWindow = mSortWindow
        val mListView = createMenuListView(mContext, sortWindow, createSortItems(mSortBy!!, mContext), top = false, nav = false)
        PopupDialogs.instance.showPopupWithOptions(mContext, mSortWindow, mSortBy, mListView, this, false)
    }

    /**
     * The sort popup is closed whenever overflow items are prepared.
     */
    override fun prepareOverflowItems() {
        //menu is showing
        if (mSortWindow?.isShowing == true) {
            mSortWindow?.dismiss()
        }
    }

    /**
     * Builds three items in the order alpha, size, time; each action receives this bar, the sort
     * view and the context.
     */
    private fun createSortItems(actionView: SortByActionView, context: Context): MutableList<MenuItem> {
        val mResources = context.resources
        val mSortAsc = MenuItem(Drawables.IC_MENU_ALPHA,
                mResources.getString(StringRes.sort_alpha),
                View.VISIBLE, true, -0x1, MenuVisibility.ALWAYS,
                SortAlphaAction(this, actionView, context))
        val mSortSize = MenuItem(Drawables.IC_MENU_SIZE,
                mResources.getString(StringRes.sort_by_size),
                View.VISIBLE, true, -0x1, MenuVisibility.ALWAYS,
                SortSizeAction(this, actionView, context))
        val mSortTime = MenuItem(Drawables.IC_MENU_TIME,
                mResources.getString(StringRes.sort_by_time),
                View.VISIBLE, true, -0x1, MenuVisibility.ALWAYS,
                SortTimeAction(this, actionView, context))

        val sortItems = LinkedList<MenuItem>()
        sortItems.add(mSortAsc as MenuItem)
        sortItems.add(mSortSize as MenuItem)
        sortItems.add(mSortTime as MenuItem)

        return sortItems
    }

    /**
     * res0 and res1 are the drawable indices for the forward and reversed order of one sort key.
     * When the sort view's mIndex equals res0, the icon switches to res1 and sortByteRev is
     * stored; otherwise the icon shows res0 and the forward byte is stored. Passes -1 as the
     * second setAlternateDrawable argument, where onItemsChanged passes the adapter's stack.
     */
    private fun applySortBy(context: Context, actionView: SortByActionView, res0: Int, res1: Int, sortByte: Byte, sortByteRev: Byte) {
        // selecting the active order again switches to its reverse
        var sortBy = sortByte
        if (actionView.mIndex == res0) {
            actionView.setAlternateDrawable(res1, -1)
            sortBy = sortByteRev
        } else {
            actionView.setAlternateDrawable(res0, -1)
        }

        // Only the stack's sortBy is updated; the adapter's sort byte is not touched here.
        StackManager.stackForView(this).sortBy = sortBy
    }

    companion object {
        /*
       lets the sort actions reach the private applySortBy
        */
        @JvmStatic
        fun applySortByFromBar(bar: BottomActionBar, context: Context, actionView: SortByActionView, res0: Int, res1: Int, sortByte: Byte, sortByteRev: Byte) {
            // Forwards every argument unchanged to the private applySortBy.
            bar.applySortBy( context,  actionView,  res0,  res1,  sortByte,  sortByteRev)
        }
     }

}
