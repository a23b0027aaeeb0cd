package com.uncopt.android.filebrowser.state

import android.os.Handler
import android.os.Looper
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.updt
import java.util.LinkedList

/**
 * Refreshes the lists on screen after an operation. The fragments register their adapters while
 * they are resumed. The session holds the values an operation leaves behind (for example an old
 * name mapped to the new one); a refresh hands them to every registered adapter and then starts an
 * empty session.
 */
object ActionHelper {

  private val adapters = LinkedList<ListAdapter>()
  private val mainHandler = Handler(Looper.getMainLooper())

  fun register(adapter: ListAdapter) {
    synchronized(adapters) {
      if (!adapters.contains(adapter)) adapters.add(adapter)
    }
  }

  fun unregister(adapter: ListAdapter) {
    synchronized(adapters) {
      adapters.remove(adapter)
    }
  }

  /**
   * Updates the registered lists with the session values; the selection is kept.
   */
  fun refresh() {
    SessionState.refresh()
  }

  /**
   * Leaves selection mode and refreshes the lists with the given values.
   */
  fun reset(map: Map<*, *>? = null) {
    closeSelectionBars()
    SessionState.reset(map)
  }

  /**
   * Ends an operation that keeps the selection: the lists are refreshed with the session values.
   */
  fun setSession() {
    SessionState.refresh()
  }

  /**
   * Drops the session values and the selection, then refreshes the lists.
   */
  fun resetSession() {
    reset(null)
  }

  /**
   * Adds the values to the given session and refreshes it count times.
   */
  fun dispatch(state: SessionState, values: Map<*, *>?, count: Int) {
    if (values != null) state.saveValues(values)
    for (i in 0 until count) state.refresh()
  }

  fun closeSelectionBars() {
    onMainThread { SelectionRegistry.closeSelectionBars() }
  }

  // Views are touched only on the main thread: at once when already there, else posted.
  private fun onMainThread(run: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) run() else mainHandler.post(run)
  }

  object SessionState {

    private val values = HashMap<Any?, Any?>()

    fun saveValues(map: Map<*, *>) {
      synchronized(values) { values.putAll(map) }
    }

    /**
     * Hands the saved values to every registered adapter (null when there are none) and empties
     * the session.
     */
    fun refresh() {
      val saved = synchronized(values) { HashMap(values).also { values.clear() } }
      val targets = synchronized(adapters) { ArrayList(adapters) }
      for (adapter in targets) adapter.updt(if (saved.isEmpty()) null else saved)
      onMainThread { SelectionRegistry.updateVisibleViews() }
    }

    /**
     * Replaces the saved values with map and refreshes.
     */
    fun reset(map: Map<*, *>?) {
      synchronized(values) {
        values.clear()
        if (map != null) values.putAll(map)
      }
      refresh()
    }
  }
}
