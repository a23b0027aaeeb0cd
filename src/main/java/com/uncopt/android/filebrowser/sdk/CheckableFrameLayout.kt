/*
 * Frame layout that keeps a checked flag and reports it as the checked drawable state. setChecked
 * and toggle update the flag and refresh drawable state, so state-based drawables on this view
 * follow it.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

internal class CheckableFrameLayout(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs), Checkable {

  private var mChecked = false
    set(value) {
      field = value
    }

  public override fun isChecked(): Boolean {
    return mChecked
  }

  /**
   * Refreshes drawable state only when the value actually changes; toggle always refreshes.
   */
  public override fun setChecked(checked: Boolean) {
    if (mChecked != checked) {
      mChecked = checked
      refreshDrawableState()
    }
  }

  public override fun toggle() {
    mChecked = !mChecked
    refreshDrawableState()
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray? {
    // Asks for one extra slot so CHECKED_STATE_SET can be merged in when checked.
    val states = super.onCreateDrawableState(extraSpace + 1)
    if (isChecked()) {
      com.uncopt.android.filebrowser.sdk.mergeDrawableStates(states, CHECKED_STATE_SET)
    }
    return states
  }
}
