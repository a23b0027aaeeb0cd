package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Set on the nav text view; each click opens the bar's nav popup (showNavPopup).
 */
class TopActionBarClickListener(private val topActionBar: TopActionBar) : View.OnClickListener {
  override fun onClick(view: View?) {
    topActionBar.showNavPopup()
  }
}
