/*
 * Shows a list of menu items inside a popup window, with a fixed width taken from the first item's
 * image width at the screen density. One of the two setup methods must be called with a non-null
 * popup before use. Each one sets the look, picks an adapter, and attaches click and key listeners
 * that share one reference to the popup. Unless the list is in navigation mode, the view also
 * registers itself on every menu item, and each item change makes a MenuItemAdapter redraw.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.matchParent
import kotlin.jvm.internal.Ref

class MenuItemListView(ctx: Context, attrs: AttributeSet): HoloListView(ctx, attrs), MenuItemListener {

    /**
     * Throws IllegalArgumentException for a null popup and NullPointerException when the display
     * density can't be read. menuItems must have at least one entry, because the width is taken
     * from item 0. Uses MenuListAdapter unless a custom adapter is given, and always registers for
     * item changes.
     */
    fun setupPopupParameters(menuItems: List<MenuItem>, popupWindow: PopupWindow?, params: Map<*, *> = HashMap<Any, Any?>(0), customAdapter: ListAdapter? = null) {
        if(popupWindow==null) {
            throw IllegalArgumentException()
        }
        val context = getContext() ?: throw NullPointerException()
        val metrics = context.getResources()?.getDisplayMetrics()
        val density = metrics?.density ?: throw NullPointerException()
        val width = menuItems.get(0).getImageWidth(density, 42)

        setBackgroundColor(Color.TRANSPARENT)
        setDividerHeight(0)
        setLayoutParams(AbsListView.LayoutParams(width, matchParent))

        // Four density-independent units converted to pixels; at density 2.0 this gives 8 px on
        // every side.
        val padding = Math.round(density * 4)
        setPadding(padding, padding, padding, padding)
        if(customAdapter==null) {
            setAdapter(MenuListAdapter(context, menuItems, params))
        } else {
            setAdapter(customAdapter)
        }
        setSelector(Drawable2.pressed_overlay)
        // Both listeners share one reference, so whichever dismisses first clears it for the other.
        val popupRef = Ref.ObjectRef<PopupWindow?>()
        popupRef.element = popupWindow
        setOnItemClickListener(DismissItemClickListener(this, popupRef))
        setOnKeyListener(MenuKeyDismissListener(this, popupRef))
        setOnItemLongClickListener(ItemLongClickListener2(this, density))

        for(mi in menuItems) {
            mi.addMenuItemListener(this)
        }
    }

    /**
     * Reads three optional Boolean flags from params. A missing or non-Boolean value counts as
     * false for BOTTOM and NAV, and as true for CLOSE_ACTION.
     */
    fun setupParameters(menuItems: List<MenuItem>, popupWindow: PopupWindow?, params: Map<*, *> = HashMap<Any, Any?>(0), customAdapter: ListAdapter? = null) {
        if(popupWindow==null) {
            throw IllegalArgumentException()
        }
        val context = getContext() ?: throw NullPointerException()
        val metrics = context.getResources()?.getDisplayMetrics()
        val density = metrics?.density ?: throw NullPointerException()
        val width = menuItems[0].getImageWidth(density, 42)

        setBackgroundColor(Color.TRANSPARENT)
        setDividerHeight(0)
        setLayoutParams(AbsListView.LayoutParams(width, matchParent))

        val padding = Math.round(density * 4)
        setPadding(padding, padding, padding, padding)
        // True when the first item has a nonzero iconR.
        val hasIcon = if(menuItems.size>0) {(menuItems.get(0).iconR == 0).xor(true)} else false
        val itb = params[ListViewParams.BOTTOM] as? Boolean ?: false
        val itn = params[ListViewParams.NAV] as? Boolean ?: false
        val needCloseAction = params[ListViewParams.CLOSE_ACTION] as? Boolean ?: true
        if(customAdapter!=null) {
            setAdapter(customAdapter)
        } else {
            // A navigation list whose first item has no icon uses MenuItemAdapter2; for example,
            // NAV true with iconR 0 takes this branch. Every other case uses MenuItemAdapter.
            if(itn.and(hasIcon.xor(true))) {
                setAdapter(MenuItemAdapter2(context, menuItems))
            } else {
                setAdapter(MenuItemAdapter(context, menuItems))
            }
        }
        setSelector(Drawable2.pressed_overlay)
        val popupRef = Ref.ObjectRef<PopupWindow?>()
        popupRef.element = popupWindow
        // needCloseAction is passed to both listeners, so the caller can keep the popup open after
        // a click or key press.
        setOnItemClickListener(ConditionalDismissItemClickListener(this, popupRef, needCloseAction))
        setOnKeyListener(DismissingKeyListener(this, popupRef, needCloseAction))
        // Only lists that are not in navigation mode get long-click handling and item-change
        // registration, so a navigation list is not redrawn when its items change.
        if(itn.xor(true)) {
            setOnItemLongClickListener(ItemLongClickListener(this, density, itb))
            for(mi in menuItems) {
                mi.addMenuItemListener(this)
            }
        }
    }

    /**
     * All four change callbacks redraw only when the adapter is a MenuItemAdapter; other adapters
     * ignore the change.
     */
    override fun menuVisibilityChanged(menuItem: MenuItem) {
        (getAdapter() as? MenuItemAdapter)?.notifyDataSetChanged()
    }

    override  fun menuTextChanged(menuItem: MenuItem) {
        (getAdapter() as? MenuItemAdapter)?.notifyDataSetChanged()
    }

    override fun menuIconChanged(menuItem: MenuItem) {
        (getAdapter() as? MenuItemAdapter)?.notifyDataSetChanged()
    }

    override fun menuAvailabilityChanged(menuItem: MenuItem) {
        (getAdapter() as? MenuItemAdapter)?.notifyDataSetChanged()
    }

    /**
     * Returns the default display's width and height in pixels through the activity's window
     * manager, or null when no display is available.
     */
    internal fun getWindowSize(): Point? {
        val size: Point = Point()
        val wndManager = FileBrowserInstance.activity.getWindowManager()
        val display = wndManager?.getDefaultDisplay()
        if(display==null) {
            return null
        }
        size.x = display.getWidth() // deprecated
        size.y = display.getHeight() // deprecated
        return size
    }
}
