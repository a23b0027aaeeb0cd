/*
 * Holds a menu entry's icon, text, visibility, enabled flag and placement, and reports changes to
 * registered listeners. Each setter stores the new value first, then walks a snapshot of the
 * weakly held listeners, calling the matching callback and dropping references whose listener is
 * gone. Clicks run the supplied action through an overridable method, and icon width is scaled by
 * screen density.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View
import java.lang.ref.WeakReference

open class MenuItem(

    iconR: Int,
    text: String,
    visibility: Int = View.VISIBLE,
    enabled: Boolean = false,
    private val iconWidth: Int = -1,

    menuVisibility: MenuVisibility = MenuVisibility.IF_ROOM,
    onClickAction: () -> Unit = {}
) {

    val onClickAction: () -> Unit = onClickAction

    var iconR: Int = iconR
        set(iconR) {
            field = iconR
            // Iterating a copy lets dead references be removed from the set mid-loop without a
            // ConcurrentModificationException; every setter repeats this pattern.
            for (menuItemListener in listeners.toTypedArray()) {
                val listener = menuItemListener.get()
                if (listener == null) {
                    listeners.remove(menuItemListener)
                } else {
                    listener.menuIconChanged(this)
                }
            }
        }

    var text: String = text
        set(text) {
            field = text
            for (menuItemListener in listeners.toTypedArray()) {
                val listener = menuItemListener.get()
                if (listener == null) {
                    listeners.remove(menuItemListener)
                } else {
                    listener.menuTextChanged(this)
                }
            }
        }

    var visibility: Int = visibility
        set(visibility) {
            field = visibility
            for (menuItemListener in listeners.toTypedArray()) {
                val listener = menuItemListener.get()
                if (listener == null) {
                    listeners.remove(menuItemListener)
                } else {
                    listener.menuVisibilityChanged(this)
                }
            }
        }

    var enabled: Boolean = enabled
        set(enabled) {
            field = enabled
            for (menuItemListener in listeners.toTypedArray()) {
                val listener = menuItemListener.get()
                if (listener == null) {
                    listeners.remove(menuItemListener)
                } else {
                    listener.menuAvailabilityChanged(this)
                }
            }
        }

    // Weak references mean registration alone does not keep a listener reachable; cleared entries
    // are pruned only when a setter next runs.
    private val listeners =
        HashSet<WeakReference<MenuItemListener>>()
    fun addMenuItemListener(menuItemListener: MenuItemListener) {
        listeners.add(WeakReference(menuItemListener))
    }

    open fun onClick() {
        onClickAction()
    }

    // Multiplies by density and rounds: with density 2.0, an iconWidth of 24 gives 48, while a
    // non-positive iconWidth uses defaultValue instead, so 32 gives 64.
    fun getImageWidth(density: Float, defaultValue: Int): Int {
        return if (iconWidth <= 0) {
            Math.round(defaultValue * density)
        } else {
            Math.round(iconWidth * density)
        }
    }

    // The constructor value is assigned directly, bypassing the setter, so an item built with
    // iconR 0 keeps its given placement until this is set again.
    var forceVisible: MenuVisibility = menuVisibility
        set(forceVisible) {
            // An item without an icon is never shown as an action
            field = if(iconR == 0) MenuVisibility.NEVER else forceVisible
            for (menuItemListener in listeners.toTypedArray()) {
                val listener = menuItemListener.get()
                if (listener == null) {
                    listeners.remove(menuItemListener)
                } else {
                    listener.menuVisibilityChanged(this)
                }
            }
        }

}
