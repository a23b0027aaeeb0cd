/*
 * Builds the bottom action bar for a selection. The init block adds six action items, each
 * wrapping an action object that holds this bar, and then the overflow view. closeSelectionBar
 * restores the adapter's display mode, unchecks the list and resumes adapter updates; the share
 * and permissions actions call it after they run.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.uri.UriUtils

/**
 * Bottom bar shown with SelectionTopBar: the actions on the selected items.
 */
class SelectionBottomBar(context: Context, attrs: AttributeSet?) : ActionMenuLayout(context, attrs), SelectionBar {

  init {
    val resources = context.resources
    addView(menuView(Drawables.IC_MENU_COPY, resources.getString(StringRes.copy), CopySelectedUris(this, context)))
    addView(menuView(Drawables.IC_MENU_CUT, resources.getString(StringRes.cut), CutSelectedUris(this, context)))
    addView(menuView(Drawables.IC_MENU_DELETE, resources.getString(StringRes.delete), DeleteSelectedUris(this)))
    addView(menuView(Drawables.IC_MENU_SHARE, resources.getString(StringRes.share), ShareSelectedUris(this)))
    addView(menuView(Drawables.IC_MENU_PERMISSIONS, resources.getString(StringRes.set_permissions), SetSelectionPermissions(this)))
    addView(menuView(Drawables.IC_MENU_NEW_ARCHIVE, resources.getString(StringRes.new_archive), ArchiveSelectedUris(this)))
    // The overflow view goes in after the six actions, so it is always the bar's last child.
    addView(mOverflowView)
  }

  private fun menuView(icon: Int, text: String, action: () -> Unit): MenuItemImageView =
    MenuItemImageView(context, MenuItem(icon, text, VISIBLE, true, -1, MenuVisibility.IF_ROOM, action), true)

  /**
   * Redisplays the adapter's mode, clears the selection and resumes updates, as SelectionTopBar
   * does.
   */
  override fun closeSelectionBar() {
    // With no adapter, nothing is redisplayed and updates are not resumed.
    val adapter = adapter ?: return
    try {
      val uri = adapter.toString()
      // Search mode is chosen only when the adapter's string form carries a search.
      if (UriUtils.hasSearch(uri)) {
        Mode.SEARCH.display(this, uri)
      } else {
        Mode.DEFAULT.display(this, uri)
      }
      clearSelection()
    } finally {
      // This sits in finally, so updates resume even if display or clearSelection throws.
      adapter.pauseUpdt(false)
    }
  }

  override fun clearSelection() {
    // With no list adapter view, nothing is unchecked.
    getListAdapterView()?.uncheckAll()
  }
}
