/*
 * Each function reads or assigns exactly one property of a MenuItem or MenuItemView and adds no
 * logic.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

// Accessor-style calls the bars make on MenuItem and MenuItemView properties.

internal fun MenuItemView.getMenuItem(): MenuItem = menuItem

internal fun MenuItem.getIconR(): Int = iconR

internal fun MenuItem.setIconR(iconR: Int) {
  this.iconR = iconR
}

internal fun MenuItem.setText(text: String) {
  this.text = text
}

/**
 * Visibility is an Int, as the views' visibility is.
 */
internal fun MenuItem.setVisibility(visibility: Int) {
  this.visibility = visibility
}

internal fun MenuItem.getEnabled(): Boolean = enabled

internal fun MenuItem.setEnabled(enabled: Boolean) {
  this.enabled = enabled
}

/**
 * Takes a MenuVisibility value, not a Boolean.
 */
internal fun MenuItem.setForceVisible(forceVisible: MenuVisibility) {
  this.forceVisible = forceVisible
}
