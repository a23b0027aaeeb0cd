package com.uncopt.android.filebrowser.state

/**
 * Refreshes the actions when run.
 */
object RefreshSelectionAction : (Runnable) -> Unit {
  override fun invoke(next: Runnable) = refreshSelection(next)


  /**
   * Refreshes with the default argument. The given runnable is not used.
   *
   * @see [ActionHelper.refresh]
   */
  fun refreshSelection(next: Runnable) {
    // The runnable is ignored, so nothing runs after the refresh.
    ActionHelper.refresh()
  }
}
