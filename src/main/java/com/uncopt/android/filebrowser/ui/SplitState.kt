/*
 * Carries SplitView's divider fraction through saved state. writeToParcel appends the float after
 * the parent state, and CREATOR's private Parcel constructor reads it back in that order.
 */
package com.uncopt.android.filebrowser.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Saved state of SplitView: the divider position as a fraction of the view's width.
 */
class SplitState : View.BaseSavedState {
  var position: Float = 0f

  constructor(superState: Parcelable?) : super(superState)

  private constructor(source: Parcel) : super(source) {
    // This read must follow super(source) so that it matches writeToParcel's order.
    position = source.readFloat()
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    super.writeToParcel(out, flags)
    out.writeFloat(position)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SplitState> = object : Parcelable.Creator<SplitState> {
      override fun createFromParcel(source: Parcel): SplitState = SplitState(source)
      override fun newArray(size: Int): Array<SplitState?> = arrayOfNulls(size)
    }
  }
}
