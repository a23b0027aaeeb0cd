package com.uncopt.android.filebrowser.state

import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.ui.SelectionBar
import com.uncopt.android.filebrowser.ui.SelectionView
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Notifies all registered listeners if the selection state was changed.
 *
 * Call this if the UI should be updated.
 */
object SelectionRegistry {
  val instance get() = this

  /**
   * Weak references let views be collected without deregistering; cleared references are pruned on
   * every walk.
   */
  private val listeners = LinkedList<WeakReference<SelectionView>>()

  /**
   * Add a new listener.
   *
   * @param listener An object which implements the [SelectionView] interface.
   */
  fun addListener(listener: SelectionView) {
    var found = false
    val iterator = listeners.iterator()
    while (iterator.hasNext()) {
      val ref = iterator.next()
      val item = ref.get()
      if (item == null) {
        iterator.remove()
        continue

      }
      // Matched with equals, so a listener equal to a registered one is not added twice.
      if (item == listener) {
        found = true
        break
      }
    }
    if (!found) {
      listeners.add(WeakReference(listener))
    }
  }

  /**
   * Remove a listener. This should be done if the listener should deregister, because of changes
   * in the UI.
   *
   * @param listener The listener object which was registered with [addListener].
   */
  fun removeListener(listener: SelectionView) {
    val iterator = listeners.iterator()
    while (iterator.hasNext()) {
      val ref = iterator.next()
      val item = ref.get()
      // Removes every match and every cleared reference; the scan does not stop at the first hit.
      if (item == null || item == listener) {
        iterator.remove()
        continue
      }
    }
  }

  /**
   * If the selection was changed it is necessary to update all views which have visible state.
   */
  fun updateVisibleViews() {
    // Views are gathered first and updated after the walk, so an update that changes the listener
    // list cannot break the iterator.
    val views = ArrayList<SelectionView?>(listeners.size)

    val iterator = listeners.iterator()
    while (iterator.hasNext()) {
      val ref = iterator.next()
      val item: SelectionView? = ref.get()
      if (item == null) {
        iterator.remove()
        continue
      }
      val view = item.getView()
      if (view.visibility == View.VISIBLE) {
        views.add(item)
      }
    }

    for (view in views) {
      view?.update()
    }
  }

  /**
   * Close all selection bars.
   */
  /**
   * Lets the refreshes after an operation reach the adapter of a list that was loaded while shown.
   */
  fun recordAdapter(adapter: ListAdapter) = ActionHelper.register(adapter)

  fun closeSelectionBars() {
    val bars = ArrayList<SelectionBar?>(listeners.size)

    val iterator = listeners.iterator()
    while (iterator.hasNext()) {
      val ref = iterator.next()
      val item: SelectionView? = ref.get()
      if (item == null) {
        iterator.remove()
        continue
      }

      if (item is SelectionBar) {
        bars.add(item)
      }
    }

    // Bars are closed only after the walk, so a bar that deregisters while closing cannot break
    // the iteration.
    for (bar in bars) {
      bar?.closeSelectionBar()
    }
  }
}
