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
 * The app logo at the start of the top bar; its MenuItem navigates up and is enabled or disabled
 * by the bar.
 */
class AppLogoImageView(context: Context, override val menuItem: MenuItem) : ImageView(context), MenuItemView,
  MenuItemListener {

  init {
    val resources = context.resources
    val density = resources.displayMetrics.density
    layoutParams = LinearLayout.LayoutParams(menuItem.getImageWidth(density, resources.getInteger(DimenIds.scale3)), matchParent, 0f)
    setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, resources.getInteger(DimenIds.scale3c)))
    contentDescription = menuItem.text
    visibility = menuItem.visibility
    isEnabled = menuItem.enabled

    MenuItemBinder.attach(this, false)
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
  }

  override fun menuVisibilityChanged(menuItem: MenuItem) {
    visibility = menuItem.visibility
  }

  override fun menuAvailabilityChanged(menuItem: MenuItem) {
    isEnabled = menuItem.enabled
  }
}
