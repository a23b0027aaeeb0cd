/*
 * An action-bar image button that toggles between a grid icon and a list icon. It starts on the
 * grid icon at the scale3c size. setToggle stores the current state in mFirst and swaps the
 * drawable to match. setEnabled dims the image while the button is disabled.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem

class DisplayAsActionView(ctx: Context, val actionBar: ViewGroup, item: MenuItem) : MenuItemImageView(ctx, item, true), MenuItemView {

  var mFirst = true
  private var iconResId = Drawables.IC_MENU_GRID

  init {
    isFocusable = true
    val scale3c = ctx.resources.getInteger(DimenIds.scale3c)
    setImageDrawable(FileBrowserInstance.getDrawable(iconResId, scale3c))
    scaleType = ImageView.ScaleType.CENTER_INSIDE
    adjustViewBounds = true
  }

  fun setToggle(first: Boolean) {
    this.mFirst = first
    iconResId = if(first) Drawables.IC_MENU_GRID else Drawables.IC_MENU_LIST
    val scale3c = context.resources.getInteger(DimenIds.scale3c)
    setImageDrawable(FileBrowserInstance.getDrawable(iconResId, scale3c))
  }

  /**
   * Disabled draws at alpha 128 of 255, about half opacity.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    if (enabled) {
      setAlpha(255)
    } else {
      setAlpha(128)
    }
  }


}
