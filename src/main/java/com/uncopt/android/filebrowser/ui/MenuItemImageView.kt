package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.matchParent

/**
 * Icon button that mirrors a MenuItem's icon, text, visibility and enabled state; the image twin
 * of MenuItemToggleTextView.
 */
open class MenuItemImageView(
  context: Context,
  override val menuItem: MenuItem,
  bottom: Boolean = false
) : ImageView(context), MenuItemView, MenuItemListener {

  init {
    val resources = context.resources
    val density = resources.displayMetrics.density
    // The bars read the layout width of image items, so it is set here.
    layoutParams = LinearLayout.LayoutParams(menuItem.getImageWidth(density, resources.getInteger(DimenIds.scale3)), matchParent, 0f)
    setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, resources.getInteger(DimenIds.scale3c)))
    contentDescription = menuItem.text
    visibility = menuItem.visibility
    isEnabled = menuItem.enabled

    MenuItemBinder.attach(this, bottom)
  }

  // A disabled button shows its image at about half opacity (128 of 255).
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    setAlpha(if (enabled) 255 else 128)
  }

  override fun menuTextChanged(menuItem: MenuItem) {
    contentDescription = menuItem.text
  }

  override fun menuIconChanged(menuItem: MenuItem) {
    setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, resources.getInteger(DimenIds.scale3c)))
  }

  override fun menuVisibilityChanged(menuItem: MenuItem) {
    visibility = menuItem.visibility
  }

  override fun menuAvailabilityChanged(menuItem: MenuItem) {
    isEnabled = menuItem.enabled
  }
}
