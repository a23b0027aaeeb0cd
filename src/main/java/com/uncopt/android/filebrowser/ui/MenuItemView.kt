/*
 * Exposes the menu item behind a view, as MenuItemToggleTextView implements it.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.sdk.MenuItem

interface MenuItemView {
    val menuItem: MenuItem
}
