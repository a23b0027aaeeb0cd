package com.uncopt.android.filebrowser.ui

import android.view.View

/**
 * Set on the nav text view; each click only evaluates topActionBar.isDisplayedInAnimator.
 */
class TopActionBarClickListener(private val topActionBar: TopActionBar) : View.OnClickListener {
  override fun onClick(view: View?) {
    topActionBar.isDisplayedInAnimator
  }
}
