package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import com.uncopt.android.filebrowser.cancelable.Cancelable

/**
 * The search field. While a search runs it holds the search's abort actions; a touch on the field
 * then cancels the search (AbortTouchListener).
 */
class CancelableEditText(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs), Cancelable {

  override var aborts: Set<*> = LinkedHashSet<Runnable>()

  override val isRunning: Boolean
    get() = aborts.isNotEmpty()

  init {
    setOnTouchListener(AbortTouchListener(this))
  }

  override fun started(abort: Runnable) {
    aborts = aborts + abort
  }

  override fun stopped(abort: Runnable) {
    aborts = aborts - abort
  }

  /**
   * Runs every pending abort once and forgets them.
   */
  override fun cancel() {
    val pending = aborts
    aborts = LinkedHashSet<Runnable>()
    for (abort in pending) {
      (abort as Runnable).run()
    }
  }
}
