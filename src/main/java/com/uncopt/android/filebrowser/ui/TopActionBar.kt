/*
 * Builds and maintains the top action bar: a URI text view, app logo, search, process, about and
 * exit items, plus the inherited navigation and overflow views. The constructor adds these
 * children in a fixed order. setUri and onItemsChanged read the current URI, either passed in or
 * taken from the adapter's string form, and toggle item visibility and enablement by its scheme.
 * MAX is recomputed from orientation in three places with the same rule. showNavPopup builds,
 * through buildNavItems, a list of parent-URI items, each carrying a BrowseTask. Rotation or
 * overflow preparation dismisses that popup.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Configuration
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.canSearch
import com.uncopt.android.filebrowser.sdk.getActivity
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils

class TopActionBar(context: Context, attrs: AttributeSet?) : OverflowMenuLayout(context, attrs) {
    val mTextView: UriTextView
    val mAppLogo: AppLogoImageView
    val mSearchMenu: MenuItemImageView
    val mProcessMenu: MenuItemImageView
    val mAboutMenu: MenuItemImageView
    val mExitMenu: MenuItemImageView
    var mNavWindow: PopupWindow? = null

    init {
        // The six names bind by component position, so their order must match the order of the
        // values createNavViews returns.
        val (navView, appLogo, search, process, about, exit) = NavViewFactory.createNavViews(this, context)
        mTextView = navView
        mAppLogo = appLogo
        mSearchMenu = search
        mProcessMenu = process
        mAboutMenu = about
        mExitMenu = exit

        // Landscape leaves room for more inline action items
        val config = context.getResources()?.getConfiguration()
        // Landscape allows 10 items, portrait 4, plus one more when mAppNav is not GONE; portrait
        // with mAppNav visible gives 5. onConfigurationChanged and onItemsChanged repeat this rule
        // and must stay in step.
        if (config?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MAX = if (mAppNav.getVisibility() == View.GONE) 10 else 11
        } else {
            MAX = if (mAppNav.getVisibility() == View.GONE) 4 else 5
        }
        // Converts 8 dp to pixels; at density 2.0 this is 16 px. Missing resources or metrics
        // raise a NullPointerException.
        val pad = Math.round(8 * (context.getResources()?.getDisplayMetrics()?.density
                ?: throw NullPointerException()))
        mAppNav.setPadding(0, pad, 0, pad)
        // The addView order fixes the child indexes that getFocusableChild and the loop in
        // onItemsChanged walk through.
        addView(mAppNav)
        addView(mAppLogo)
        addView(mTextView)
        addView(mSearchMenu)
        addView(mProcessMenu)
        addView(mAboutMenu)
        addView(mExitMenu)
        addView(mOverflowView)
    }

    /**
     * mHideOverflow is only set to true here; onItemsChanged is what resets it to false.
     */
    fun setUri(uri: String) {
        mTextView!!.setUri(uri)
        val scheme = UriUtils.getScheme(uri)
        if (scheme != "filebrowser") {
            mHideOverflow = true
        }
        // Search needs three things: a file type other than the unsearchable one, no '*' in the
        // URI, and a scheme other than filebrowser.
        val searchable = UriUtils.getFileType(uri) != Flags.accessor.unsearchableType() && uri.indexOf('*') == -1 && scheme != "filebrowser"
        if (searchable) {
            mSearchMenu.menuItem.setVisibility(View.VISIBLE)
        } else {
            mSearchMenu.menuItem.setVisibility(View.GONE)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MAX = if (mAppNav.getVisibility() == View.GONE) 10 else 11
        } else {
            MAX = if (mAppNav.getVisibility() == View.GONE) 4 else 5
        }
        // An open navigation popup is closed on rotation because its labels were ellipsized
        // against the text view's old width.
        if (mNavWindow != null && mNavWindow!!.isShowing()) {
            mNavWindow!!.dismiss()
        }
    }

    /**
     * Only closes an open navigation popup here; no overflow items are added.
     */
    override fun prepareOverflowItems() {
        if (mNavWindow != null && mNavWindow!!.isShowing()) {
            mNavWindow!!.dismiss()
        }
    }

    override fun onItemsChanged() {
        val adapter = this.adapter
        if (adapter != null) {
            val uri = adapter.toString() ?: adapter.getItem(-1).toString()
            val scheme = UriUtils.getScheme(uri)
            mHideOverflow = false
            // In the filebrowser scheme, the logo is disabled and about and exit are shown. Every
            // other MenuItemView child is then hidden.
            if (scheme == "filebrowser") {
                mAppLogo!!.menuItem.setEnabled(false)
                mAboutMenu!!.menuItem.setEnabled(true)
                mAboutMenu!!.menuItem.setVisibility(View.VISIBLE)
                mExitMenu!!.menuItem.setEnabled(true)
                mExitMenu!!.menuItem.setVisibility(View.VISIBLE)
                mTextView!!.setUri(uri)
                var i = 0
                val size = getChildCount()
                while (i < size) {
                    val child = getChildAt(i)
                    if (child != mAppLogo && child != mTextView && child != mAboutMenu && child != mExitMenu) {
                        if (child is MenuItemView) {
                            child.menuItem.setVisibility(View.GONE)
                        }
                    }
                    i++
                }
                // The process item must be re-enabled after the loop, because the loop also hid
                // it; its forced visibility is set to NEVER.
                mProcessMenu!!.menuItem.setEnabled(true)
                mProcessMenu!!.menuItem.setVisibility(View.VISIBLE)
                mProcessMenu!!.menuItem.setForceVisible(MenuVisibility.NEVER)
            } else {
                // For every other scheme, the nav item becomes visible and the logo is enabled,
                // while about and exit are disabled and hidden.
                mAppNav.getMenuItem().setVisibility(View.VISIBLE)
                mAppLogo!!.menuItem.setEnabled(true)
                mTextView!!.setUri(uri)
                mAboutMenu!!.menuItem.setEnabled(false)
                mAboutMenu!!.menuItem.setVisibility(View.GONE)
                mExitMenu!!.menuItem.setEnabled(false)
                mExitMenu!!.menuItem.setVisibility(View.GONE)
            }
            val c = getContext()
            val config = c?.getResources()?.getConfiguration()
            // MAX is recomputed here because mAppNav's visibility may have just changed above.
            if (config?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                MAX = if (mAppNav.getVisibility() == View.GONE) 10 else 11
            } else {
                MAX = if (mAppNav.getVisibility() == View.GONE) 4 else 5
            }
            // Uses the same rule as setUri, but additionally requires canSearch to accept the
            // adapter.
            val searchable = canSearch(adapter) && UriUtils.getFileType(uri) != Flags.accessor.unsearchableType() && uri.indexOf('*') == -1 && scheme != "filebrowser"
            if (searchable) {
                mSearchMenu.menuItem.setVisibility(View.VISIBLE)
            } else {
                mSearchMenu.menuItem.setVisibility(View.GONE)
            }
        }
    }

    override fun getFocusableChild(index: Int, includeDisabled: Boolean): View? {
        val child = getChildAt(index)
        // Returns null for an index with no child and for mAppNav, so mAppNav never takes focus
        // through this path.
        if (child == null || child === mAppNav) {
            return null
        }
        val type = child.getTag(ViewIds.action_bar_draw)
        // A child tagged OVERFLOW maps to mOverflowView. A DRAW-tagged menu item counts only if
        // enabled, unless includeDisabled is set, and a DRAW-tagged TextView only if visible. Any
        // other child gives null.
        if (type == OVERFLOW) {
            return mOverflowView
        } else if (type == DRAW) {
            if (child is MenuItemView) {
                return if (includeDisabled || child.menuItem.getEnabled()) child else null
            } else if (child is TextView) {
                return if (child.getVisibility() == View.VISIBLE) child else null
            }
        }
        return null
    }

    fun showNavPopup() {
        // The previous window is dismissed before being replaced, so an older popup is not left
        // showing.
        if (mNavWindow != null) {
            mNavWindow!!.dismiss()
        }
        val adapter = this.adapter
        if (adapter != null) {
            val uri = adapter.toString()
            val scheme = UriUtils.getScheme(uri)
            if (scheme != "filebrowser") {
                val c = getContext() ?: throw NullPointerException()
                mNavWindow = NavPopupWindow(this, c, c, null, 0)
                val root = createMenuListView(c,
                        mNavWindow, buildNavItems(), true, true)
                // On the PICK stack the popup is simply anchored to the text view; other stacks
                // pass isNavAnchored and further options.
                if (StackManager.getCurrentStack() === Stack.PICK) {
                    PopupDialogs.showAnchoredPopup(c, mNavWindow,
                            mTextView!!, root, this, true)
                } else {
                    PopupDialogs.showPopupWithOptions(c, mNavWindow,
                            mTextView!!, root, this, true, false, false, isNavAnchored)
                }
            }
        }
    }

    fun buildNavItems(): List<MenuItem> {
        // Without an adapter, the result is an empty list.
        val adapter = this.adapter ?: return ArrayList(0)
        val tmpUris = ArrayList<String>()
        var uri: String? = adapter.toString()
        var path: String
        // Walk up through the parent URIs as long as a plugin can resolve them
        while (uri != null) {
            val plugin = PluginManager.getPluginForUri(uri, true)
            path = plugin?.parentUri(uri) ?: break
            if (path.isEmpty()) {
                break
            }
            uri = path
            tmpUris.add(uri)
        }
        // The plugin list URI always ends the chain, whatever the walk found.
        tmpUris.add(PluginManager.listUri)
        val uris = ArrayList<MenuItem>(tmpUris.size)
        val dpi = getResources()?.getDisplayMetrics()
                ?.density ?: throw NullPointerException()
        val spi = getResources()?.getDisplayMetrics()
                ?.scaledDensity ?: throw NullPointerException()
        // The pad is 16 dp, text is measured at 15 sp, and labels get the text view's width minus
        // that pad.
        val pad = Math.round(16 * dpi)
        val tp = TextPaint().apply {
            setTextSize(15 * spi)
        }
        val width = (mTextView!!.getWidth() - pad).toFloat()
        for (tmpUri in tmpUris) {
            var str = UriUtils.getPath(tmpUri) ?: throw NullPointerException()
            if (str != "/") {
                // A "list/" path shows the home string under the filebrowser scheme, otherwise the
                // plugin's name. A "/" path is kept as is.
                if (str == "list/") {
                    if (UriUtils.getScheme(tmpUri) == "filebrowser") {
                        str = getResources()?.getString(StringRes.home) ?: throw NullPointerException()
                    } else {
                        val plgin = PluginManager.getPluginForUri(tmpUri, false) ?: throw NullPointerException()
                        str = plgin.getName()
                    }
                } else {
                    val startSlash = str[0] == '/'
                    val endSlash = str.length > 0 && str[str.length - 1] == '/'
                    // Edge slashes are stripped before ellipsizing so that they aren't cut. The
                    // leading slash is then restored, and a thin space is placed after the
                    // ellipsis; "/a/b/" becomes "/a/b".
                    val sub = str.substring(if (startSlash) 1 else 0, if (endSlash) str.length - 1 else str.length)
                    val ellipsize = TextUtils.ellipsize(sub, tp, width, TextUtils.TruncateAt.START).toString()
                    str = (if (startSlash) "/" else "") + ellipsize.replaceFirst("\u2026", "\u2026\u2009")
                }
            }
            val activity = getContext()?.let { getActivity(it) } ?: throw NullPointerException()
            // Inserting at index 0 reverses the order. With current x:/a/b/ and parents x:/a/ and
            // x:/, the items read listUri, x:/, x:/a/, so the root comes first.
            uris.add(0, MenuItem(0, str, View.VISIBLE, true, -1, MenuVisibility.ALWAYS, BrowseTask(
                    adapter, activity, tmpUri, this)))
        }
        return uris
    }

    /**
     * Each call creates a new ProcessDialog for the given stack id.
     */
    internal fun createProcessDialog(context: Context, stackId: Int): AlertDialog = ProcessDialog(context, stackId)

}
