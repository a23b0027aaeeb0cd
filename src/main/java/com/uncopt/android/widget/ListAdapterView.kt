package com.uncopt.android.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.Scroller
import android.widget.TextView
import java.util.LinkedList

/**
* Base class for views that display the items of a `ListAdapter`, either
* as a single column list or as a grid with optional full-width spans.
*/
@Suppress("MemberVisibilityCanBePrivate" )
abstract class ListAdapterView(context: Context?, attrs: AttributeSet?): ViewGroup(context, attrs) {

  // Adapter and listeners

  private val observer: DataSetObserver = AdapterObserver()
  private val listeners = LinkedList<AdapterChangeListener>()
  /**
   * Scrapped views keyed by adapter view type, reused as convertView.
   */
  private val converts  = HashMap<Int, ArrayList<View>>()

  var adapter: ListAdapter = EmptyAdapter()
    @JvmName("assignAdapter") set (value) {
      // Checked positions and ids belong to the old adapter, so they are dropped before the swap.
      selections.clear()
      field.unregisterDataSetObserver(observer)
      field = value
      grid = isGridAdapter(value)
      value.registerDataSetObserver(observer)
      refresh()
    }

  // Layout constants

  protected val density: Float       = context?.resources?.displayMetrics!!.density
  /**
   * Rows are 48 dp and cells are 96 dp square at minimum; at density 2 a row is 96 px.
   */
  private val defaultRowHeight       = Math.round(48 * density)
  private val cellHeight             = Math.round(96 * density)
  private val cellMinWidth           = Math.round(96 * density)
  private var grid                   = false
  internal open val rowHeight: Int  get() = defaultRowHeight
  protected abstract var scrollBar: ImageView
  protected abstract var glowTop:   ImageView
  protected abstract var glowBottom:ImageView

  // Selection

  protected var focus       = -1
    private set
  private var focusActive   = false
  private var focusId       = -1L
  internal val selections  = CheckedSelections<Long>()
  var onCheckedStatesListener: OnCheckedStatesListener? = null
    // While check notifications are off, no listener is told of check changes.
    get() = if (checkedNotify) field else null
  private var checkedNotify = true

  // Event listeners

  var onItemClickListener: OnItemClickListener? = null
    @JvmName("assignOnItemClickListener") set

  var onItemLongClickListener: OnItemLongClickListener? = null
    @JvmName("assignOnItemLongClickListener") set

  fun setAdapter(value: ListAdapter) { adapter = value }

  fun setOnItemClickListener(listener: OnItemClickListener?) { onItemClickListener = listener }

  fun setOnItemLongClickListener(listener: OnItemLongClickListener?) { onItemLongClickListener = listener }

  // Scrolling and gesture handling

  private var start         = 0
  private var overscroll    = 0
  private var maxOverscroll = 0
  private var totalHeight   = 0
  protected var scroll      = 0
    private set

  private val minVelocity   = ViewConfiguration.get(context!!).scaledMaximumFlingVelocity.toFloat()
  private val maxVelocity   = ViewConfiguration.get(context!!).scaledMaximumFlingVelocity.toFloat()
  private val touchSlop     = ViewConfiguration.get(context!!).scaledTouchSlop.toFloat()
  private val tapTimeout    = ViewConfiguration.getTapTimeout()

  private var scroller      = Scroller(context)
  private var tracking      = false
  private var flinging      = false
  private var prevY         = Float.NaN
  private var tracker: VelocityTracker? = null

  init {
    adapter.registerDataSetObserver(observer)
    // Content may scroll under the padding. drawChild clips items back to the padded area.
    setClipToPadding(false)
    if (Build.VERSION.SDK_INT > 11)
      setOnGenericMotionListener(GenericMotionListener())
  }

  /**
  * Register a listener that is notified whenever the adapter data changes.
  */
  fun addAdapterChangeListener(listener: AdapterChangeListener) {
    this.listeners.add(listener)
  }

  /**
  * Remove a listener previously associated with the adapter change
  * events. This method will have no effect if the given listener has
  * not previously been registered.
  *
  * @param listener listener to be removed
  */
  fun removeAdapterChangeListener(listener: AdapterChangeListener) {
    this.listeners.remove(listener)
  }

  /**
  * Specify whether the item at the position specified should be checked
  * or unchecked. If the item at the position is not checkable, this method
  * will have no effect. Any registered OnCheckedStatesListener will be
  * triggered after the checked status of the item has been updated.
  *
  * @param position index of the item to be checked or unchecked
  * @param value true to set the item as checked, false to uncheck
  */
  open fun setItemChecked(position: Int, value: Boolean) {
    if (!isCheckable(position))
      return
    val id = adapter.getItemId(position)
    if (value)
      selections.put(position, id)
    else
      selections.delete(position)
    // Only a bound, visible view is updated. Others pick up the state when onLayout binds them.
    val view = findViewWithTag<View?>(id)
    // Rows that are not Checkable show their checked state as activated (their background's state).
    view?.isActivated = value
    if (view is Checkable)
      view.setChecked(value)
    onCheckedStatesListener?.onCheckedStatesChanged(this)
  }

  open fun setItemsChecked(positions: Collection<Int>, value: Boolean) {
    // Every existing check is dropped first, so the given positions replace the checked set rather
    // than add to it. The listener fires once for the whole batch.
    selections.clear()
    for (p in positions) {
      val position = p.toInt()
      if (!isCheckable(position))
        continue
      val id = adapter.getItemId(position)
      if (value)
        selections.put(position, id)
      else
        selections.delete(position)
      val view = findViewWithTag<View?>(id)
      view?.isActivated = value
      if (view is Checkable)
        view.setChecked(value)
    }
    requestLayout()
    onCheckedStatesListener?.onCheckedStatesChanged(this)
  }

  open fun toggleAll() {
    for (position in 0 until adapter.count) {
      if (!isCheckable(position))
        continue
      val id = adapter.getItemId(position)
      val chk = !isChecked(position)
      if (chk)
        selections.put(position, id)
      else
        selections.delete(position)
      val view = findViewWithTag<View?>(id)
      view?.isActivated = chk
      if (view is Checkable)
        view.setChecked(chk)
    }
    onCheckedStatesListener?.onCheckedStatesChanged(this)
  }

  open fun uncheckAll(notify: Boolean = true) {
    selections.clear()
    for (position in 0 until adapter.count) {
      val view = findViewWithTag<View?>(adapter.getItemId(position))
      view?.isActivated = false
      if (view is Checkable)
        view.setChecked(false)
    }
    if (notify)
      onCheckedStatesListener?.onCheckedStatesChanged(this)
  }

  val checkedItemCount: Int get() {
    return selections.size()
  }

  fun isItemChecked(position: Int) = isChecked(position)

  fun isChecked(position: Int): Boolean {
    return selections.get(position, null) != null
  }

  val checkedItemPositions: Array<Int> get() {
    return Array(selections.size(), { selections.keyAt(it) })
  }

  /**
  * Returns a new array containing the ids of all checked items.
  *
  * @see ListAdapterView.checkedItemPositions
  */
  val checkedItemIds: Array<Long> get() {
    return Array(selections.size(), { selections.valueAt(it) as Long })
  }

  /**
  * Indicate whether the item at the specified position can be checked.
  *
  * @param position index of the item to be checked
  * @return True if the item can be checked, else false
  */
  protected open fun isCheckable(position: Int): Boolean = isItemSelectable(position)

  abstract fun isItemSelectable(position: Int): Boolean

  protected fun findSelectedView(): View? {
    for (i in 0 until childCount)
      if (getChildAt(i)?.isSelected ?: false)
        return getChildAt(i)
    return null
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    // Ensure that the parent view does not take control of the touch event
    // as we want to determine whether this view should handle the event.
    parent?.requestDisallowInterceptTouchEvent(true)
    // This view does the motion event handling itself based on the motion
    // event. If we do determine that it should be handled, we inject a
    // cancel event to the child views such that they do not handle any
    // touch event.
    if (event == null)
      return super.dispatchTouchEvent(event)
    if (event.action == MotionEvent.ACTION_DOWN)
      // Both are evaluated so the child views always receive the down event
      return handleTouch(event) or super.dispatchTouchEvent(event)
    if (handleTouch(event)) {
      // Inject a cancel event to the child views
      val duplicate = MotionEvent.obtain(event)
      duplicate?.action = MotionEvent.ACTION_CANCEL
      super.dispatchTouchEvent(duplicate)
      duplicate?.recycle()
      return true
    }
    return super.dispatchTouchEvent(event)
  }

  /**
  * Return the amount of pixels the list is currently scrolled from the
  * content top. A content top does not necessarily coincide with the
  * view top, as specified by paddings, which is not included in this
  * calculation. A value of zero means the first row is visible. The
  * value will never be negative or above the upper bound defined by
  * the total size of all elements less the view minus paddings.
  *
  * @see ListAdapterView.getCurrentTopPosition
  * @see ListAdapterView.setScrollAmount
  * @see ListAdapterView.setTopPosition
  *
  * @return pixel offset from the view top
  */
  fun getCurrentScrollAmount(): Int {
    return scroll
  }

  /**
  * Return the position of the element at the top of the viewport. In a
  * grid this is the element in the first column of the top row.
  *
  * @see ListAdapterView.setTopPosition
  * @see ListAdapterView.getCurrentScrollAmount
  * @see ListAdapterView.setScrollAmount
  *
  * @return positional index within the set of elements
  */
  fun getCurrentTopPosition(): Int {
    return coordsToPosition(0, scroll)
  }

  /**
  * Set the number of pixels the content is scrolled from the content top.
  * The value is clipped to the available space if the amount exceeds the
  * scrollable content. When changing the scroll value, the focus will
  * not be moved. Also note that paddings are not taken into account such
  * that a position of zero will always reflect a visible first row.
  *
  * @see ListAdapterView.getCurrentScrollAmount
  * @see ListAdapterView.getCurrentTopPosition
  * @see ListAdapterView.setTopPosition
  *
  * @param amount pixel offset from the view top
  */
  fun setScrollAmount(amount: Int) {
    scrollToOffset(amount)
  }

  /**
  * Scroll the view such that the item at the given position is displayed
  * at the top, as far as the scrollable content allows.
  *
  * @see ListAdapterView.getCurrentScrollAmount
  * @see ListAdapterView.setScrollAmount
  * @see ListAdapterView.getCurrentTopPosition
  *
  * @param position index of the item
  */
  fun setTopPosition(position: Int) {
    scrollToOffset(positionToCoords(position).second)
  }

  protected fun activateFocus() {
    focusActive = true
    val count = adapter.count - 1
    if (focus == -1) {
      for (position in 0..count) {
        if (adapter.isEnabled(position)) {
          focus = position
          focusId = adapter.getItemId(focus)
          updateSelectedView(focus)
          break
        }
      }
    } else {
      scrollToFocus()
    }
  }

  protected fun deactivateFocus() {
    focusActive = false
    focus = -1
    focusId = -1L
    updateSelectedView(focus)
  }

  fun canPageUp(): Boolean {
    // Matches pageUp, which scrolls to the top even when focus stays.
    return pageUp(true) != focus || scroll > 0
  }

  fun canPageDown(): Boolean {
    return pageDown(true) != focus
  }

  protected fun pageUp(simulate: Boolean = false): Int {
    val p0 = focus
    val p1 = when {
      !grid -> { selectPrevious(simulate) }
      // With focus at 0 or 1 there is no row above worth measuring, so the first enabled item is
      // taken.
      focus <= 1 -> { selectFirst(simulate) }
      else -> {
        // Calculate the top and left coordinates of the current element
        // but move somewhat to the right and to the bottom. This avoids
        // going up as many rows as there are columns as the element under
        // the source coords is the selected element.
        val coords = positionToCoords(focus)
        val x = coords.first
        val coordY = coords.second
        val x1 = x + (cellMinWidth / 2)
        val y0 = coordY + itemHeight(focus) - (rowHeight / 2)
        // Steps up one item height at a time until it hits an enabled item or runs past the top.
        // For example, for a 96 px cell with top 192 and 48 px rows, the probe starts at y 264 and
        // moves to 168, which lies in the row above.
        var p1 = focus
        var y1 = y0
        do {
          y1 -= itemHeight(p1)
          p1 = coordsToPosition(x1, y1)
        } while (p1 >= 0 && !adapter.isEnabled(p1))
        if (p1 < 0)
          selectFirst(simulate)
        else {
          if (!simulate) {
            focus = p1
            focusId = adapter.getItemId(p1)
            scrollToFocus()
          }
          p1
        }
      }
    }
    // When focus cannot move higher, the content still scrolls back to the top.
    if (p0 == p1 && !simulate && scroll > 0)
      scrollToOffset(0)
    return p1
  }

  protected fun pageDown(simulate: Boolean = false): Int {
    val p1 = when {
      !grid -> { selectNext(simulate) }
      focus == -1 -> { selectFirst(simulate) }
      else -> {
        val coords = positionToCoords(focus)
        val x = coords.first
        val coordY = coords.second
        val x1 = x + (cellMinWidth / 2)
        // The probe starts half a row below the focused item's top, so adding one item height
        // lands in the row below.
        val y0 = coordY + (rowHeight / 2)
        var p1 = focus
        var y1 = y0
        do {
          y1 += itemHeight(p1)
          p1 = coordsToPosition(x1, y1)
        } while (p1 < adapter.count && !adapter.isEnabled(p1))
        if (p1 < adapter.count) {
          if (!simulate) {
            focus = p1
            focusId = adapter.getItemId(p1)
            scrollToFocus()
          }
          p1
        }
        else
          selectLast(simulate)
      }
    }
    return p1
  }

  fun canMoveUp(): Boolean {
    return moveUp(true) != focus
  }

  fun canMoveDown(): Boolean {
    return moveDown(true) != focus
  }

  protected fun moveUp(simulate: Boolean = false): Int {
    // Only a grid moves here. In a single column, focus is returned unchanged, so canMoveUp and
    // canMoveDown report false.
    return if (!grid) focus else selectPrevious(simulate)
  }

  protected fun moveDown(simulate: Boolean = false): Int {
    return if (!grid) focus else selectNext(simulate)
  }

  protected fun selectPrevious(simulate: Boolean = false): Int {
    if (focus == -1)
      return selectFirst(simulate)
    val max = focus
    var position = max
    for (pos in max-1 downTo 0) {
      if (adapter.isEnabled(pos)) {
        position = pos
        break
      }
    }
    if (position != max) {
      if (!simulate) {
        focus = position
        focusId = adapter.getItemId(position)
        scrollToFocus()
      }
    }
    return position
  }

  protected fun selectNext(simulate: Boolean = false): Int {
    if (focus == -1)
      return selectFirst(simulate)
    val max = focus
    var position = max
    for (pos in focus+1..adapter.count-1) {
      if (adapter.isEnabled(pos)) {
        position = pos
        break
      }
    }
    if (position != max) {
      if (!simulate) {
        focus = position
        focusId = adapter.getItemId(position)
        scrollToFocus()
      }
    }
    return position
  }

  protected fun selectFirst(simulate: Boolean = false): Int {
    for (pos in 0..adapter.count-1) {
      if (adapter.isEnabled(pos)) {
        if (!simulate) {
          focus = pos
          focusId = adapter.getItemId(pos)
          scrollToFocus()
        }
        return pos
      }
    }
    // With an empty adapter or no enabled item, focus is returned unchanged.
    return focus
  }

  protected fun selectLast(simulate: Boolean = false): Int {
    for (pos in adapter.count-1 downTo 0) {
      if (adapter.isEnabled(pos)) {
        if (!simulate) {
          focus = pos
          focusId = adapter.getItemId(pos)
          scrollToFocus()
        }
        return pos
      }
    }
    return focus
  }

  protected fun movePageUp() {
    if (focus == -1)
      selectFirst()
    else if (focus == 0) {
      // Ignore the key
    }
    else {
      val height = height - paddingTop - paddingBottom
      val coords = positionToCoords(focus)
      val x = coords.first
      val coordY1 = coords.second
      val x1 = x + (cellMinWidth / 2)
      // The target is one viewport height above the focused item, in the same column. Math.max
      // keeps positions above the content at 0.
      val y1 = coordY1 + (rowHeight / 2) - height
      val shift = coordsToPosition(x1, y1)
      val p0 = Math.max(0, shift)
      // First choice is the nearest enabled item at or after the target and before focus. Failing
      // that, the search goes backward from above the target.
      for (i in p0 until focus) {
        if (adapter.isEnabled(i)) {
          focus = i
          focusId = adapter.getItemId(i)
          scrollToFocus()
          return
        }
      }
      for (i in Math.max(0, shift-1) downTo 0) {
        if (adapter.isEnabled(i)) {
          focus = i
          focusId = adapter.getItemId(i)
          scrollToFocus()
          return
        }
      }
    }
  }

  protected fun movePageDown() {
    if (focus == -1)
      selectFirst()
    else {
      val last = adapter.count - 1
      if (focus == last) {
        // Ignore the key
      }
      else {
        val height = height - paddingTop - paddingBottom
        val coords = positionToCoords(focus)
        val x = coords.first
        val coordY1 = coords.second
        val x1 = x + (cellMinWidth / 2)
        val y1 = coordY1 + (rowHeight / 2) + height
        val shift = coordsToPosition(x1, y1)
        // The target may be the item count when below the content, so it is clamped to the last
        // position.
        val p0 = Math.min(last, shift)
        // First choice is the nearest enabled item at or before the target and after focus.
        // Failing that, the search goes forward from past the target.
        for (i in p0 downTo focus+1) {
          if (adapter.isEnabled(i)) {
            focus = i
            focusId = adapter.getItemId(i)
            scrollToFocus()
            return
          }
        }
        for (i in Math.min(last, shift+1)..last) {
          if (adapter.isEnabled(i)) {
            focus = i
            focusId = adapter.getItemId(i)
            scrollToFocus()
            return
          }
        }
      }
    }
  }

  protected fun scrollToFocus() {
    val top = positionToCoords(focus).second
    var first = coordsToPosition(0, scroll)
    // If the top item is cut off by scroll, the next item counts as the first fully visible one.
    // The same is done for the last item at the bottom.
    if (positionToCoords(first).second - scroll < 0)
      first = coordsToPosition(0, scroll + itemHeight(first))
    val width = width - paddingLeft - paddingRight
    val height = height - paddingTop - paddingBottom
    var last = coordsToPosition(width, scroll + height)
    val lastHeight = itemHeight(last)
    if (positionToCoords(last).second + lastHeight - scroll - height > 0)
      last = coordsToPosition(width, scroll + height - lastHeight)
    if (focus < first) {
      // An item above aligns its top with the viewport top. An item below aligns its bottom with
      // the viewport bottom; for example, top 480, 48 px rows and a 200 px viewport give offset
      // 328.
      scrollToOffset(top)
      updateSelectedView(focus)
    }
    else if (focus > last) {
      scrollToOffset(top + itemHeight(focus) - height)
      updateSelectedView(focus)
    }
    else {
      updateSelectedView(focus)
    }
  }

  protected fun updateSelectedView(position: Int) {
    val selected = findSelectedView()
    if (selected != null)
      selected.isSelected = false
    if (position > -1) {
      // A position of -1 only clears the selection. Views are found by their item id tag, so
      // off-screen items are not touched.
      val active = findViewWithTag<View?>(adapter.getItemId(position))
      if (active != null)
        active.isSelected = true
    }
  }

  // The focus moves that subclasses call. hideFocus keeps the focused position, so showFocus can
  // bring it back.
  fun focusFirst() {
    focusActive = true
    selectFirst()
  }

  fun showFocus(position: Int) {
    if (position > -1 && position < adapter.count) {
      focus = position
      focusId = adapter.getItemId(position)
    }
    activateFocus()
  }

  fun hideFocus() {
    focusActive = false
    updateSelectedView(-1)
  }

  fun moveFocusUp() { pageUp() }

  fun moveFocusDown() { pageDown() }

  fun moveFocusLeft() { moveUp() }

  fun moveFocusRight() { moveDown() }

  fun focusedView(): View? = findSelectedView()

  // An excluded item is one that is checked now; updateAllCheckedStates inverts the checks.
  fun isItemExcluded(position: Int) = isChecked(position)

  open fun updateAllCheckedStates() = toggleAll()

  open fun setCheckedNotify(notify: Boolean) {
    checkedNotify = notify
  }

  // Thumbnails are stopped around layouts and paused while the content is dragged.
  open fun stopThumbFetch() { }

  open fun startThumbFetch() { }

  open fun pauseThumbFetch() { }

  open fun resumeThumbFetch() { }

  var topPosition: Int
    @JvmName("topPositionOf") get() = getCurrentTopPosition()
    @JvmName("assignTopPosition") set(value) = setTopPosition(value)

  internal fun isRepostNeeded() = updateFling()

  internal fun getSparseLists() = converts

  companion object {
    internal fun canContinue(view: ListAdapterView) = view.updateFling()

    internal fun scrollBy(view: ListAdapterView, distance: Float) = view.startScrollAnimation(distance)

    internal fun onAdapterChanged(view: ListAdapterView) = view.refresh()

    internal fun onAdapterInvalidated(view: ListAdapterView) = view.refresh()
  }

  private fun refresh() {
    grid = isGridAdapter(adapter)
    // Checked items and focus are carried over by item id, not by position. Positions are rebuilt
    // from the new data, and ids that no longer exist drop out.
    val checkedSize = selections.size()
    if (checkedSize > 0) {
      val checkedIds = HashSet<Long>(checkedSize)
      for (i in 0..checkedSize-1)
        checkedIds.add(selections.valueAt(i) as Long)
      selections.clear()
      // With no focus but focus active, the first enabled item takes the focus during the same
      // pass.
      if (focus == -1) {
        var focusPending = focusActive
        for (i in 0..adapter.count-1) {
          val id = adapter.getItemId(i)
          if (focusPending && adapter.isEnabled(i)) {
            focus = i
            focusId = id
            focusPending = false
          }
          if (checkedIds.contains(id))
            selections.put(i, id)
        }
      }
      else {
        focus = -1
        for (i in 0..adapter.count-1) {
          val id = adapter.getItemId(i)
          if (id == focusId)
            focus = i
          if (checkedIds.contains(id))
            selections.put(i, id)
        }
        // The focused id is gone from the data, so both focus fields are reset.
        if (focus == -1)
          focusId = -1L
      }
    } else {
      if (focus != -1) {
        focus = -1
        for (i in 0..adapter.count-1) {
          val id = adapter.getItemId(i)
          if (id == focusId) {
            focus = i
            break
          }
        }
        if (focus == -1)
          focusId = -1L
      }
      else if (focusActive) {
        // Focus is active but unset and nothing is checked, so the first enabled item gets the
        // focus.
        for (i in 0..adapter.count-1) {
          if (adapter.isEnabled(i)) {
            focus = i
            focusId = adapter.getItemId(i)
            break
          }
        }
      }
    }
    // The kept scroll is clamped to the new maximum. The data may have shrunk.
    scroll = Math.min(Math.max(0, contentHeight() - height + paddingTop + paddingBottom), scroll)
    start = 0
    // This removes every child, including the scroll bar and glows, and empties all scrap lists,
    // so the next layout rebuilds every view from position 0. onLayout adds the scroll bar and
    // glows back.
    recycleViews(this)
    for (list in converts.values)
      while (list.isNotEmpty())
        recycleViews(list.removeAt(0))
    for (listener in listeners)
      listener.adapterChanged()
    if (focus == -1)
      updateSelectedView(focus)
    else if (focusActive)
      scrollToFocus()
    requestLayout()
    scrollBar.requestLayout()
  }

  protected open fun onPreLayout() { stopThumbFetch() }

  protected open fun onPostLayout() { startThumbFetch() }

  protected open fun onRecycle() { }

  protected open fun isGridAdapter(adapter: ListAdapter): Boolean = isGridDisplay(adapter)

  abstract fun isGridDisplay(adapter: ListAdapter): Boolean

  protected open fun supportsSpans(adapter: ListAdapter): Boolean { return true }

  protected open fun getSpanPositions(adapter: ListAdapter): List<Int> = getFullWidthCellPositions(adapter)

  protected abstract fun getFullWidthCellPositions(adapter: ListAdapter): List<Int>

  private fun itemHeight(p: Int): Int = when {
    !grid -> rowHeight
    supportsSpans(adapter) && getSpanPositions(adapter).toSet().contains(p) -> rowHeight
    else -> cellHeight
  }

  private fun itemHeight(p: Int, spans: Set<Int>?): Int = when {
    !grid -> rowHeight
    !supportsSpans(adapter) -> cellHeight
    spans?.contains(p) == true -> rowHeight
    else -> cellHeight
  }

  /**
   * Total content height in pixels. A span is a full-width row of rowHeight, and the cells between
   * two spans wrap into ceil(cells / columns) rows of cellHeight. For example, at density 1 with a
   * 300 px content width (3 columns), 10 items and a span at position 4: positions 0..3 take 2
   * rows (192), the span adds 48, and positions 5..9 take 2 rows (192), so the total is 432.
   */
  private fun contentHeight(): Int {
    val adp = adapter
    val cnt = adp.count
    if (!grid)
      return rowHeight * cnt
    val columns = Math.max(1, (width - paddingLeft - paddingRight) / cellMinWidth)
    if (!supportsSpans(adp))
      return Math.ceil(cnt.toDouble() / columns).toInt() * cellHeight
    val spans = getSpanPositions(adp)
    val sortedSpans = spans.sorted()
    val len = sortedSpans.size
    if (len == 0)
      return Math.ceil(cnt.toDouble() / columns).toInt() * cellHeight
    var y = 0
    for (i in 0..len-1) {
      val previous = if (i == 0) -1 else sortedSpans[i - 1]
      val current = sortedSpans[i]
      y += rowHeight + (Math.ceil((current - previous - 1).toDouble() / columns) * cellHeight).toInt()
    }
    y += (Math.ceil((cnt - sortedSpans[len - 1] - 1).toDouble() / columns) * cellHeight).toInt()
    return y
  }

  /**
  * Calculate the top-left coordinates of the position relative to the
  * content top, taking the number of columns and the spans into account.
  *
  * @param position absolute index of the position
  * @return pair with x and y coordinates (topleft)
  */
  private fun positionToCoords(position: Int): Pair<Int,Int> {
    if (!grid)
      return Pair(0, rowHeight * position)
    val width1 = width - paddingLeft - paddingRight
    val columns = Math.max(1, width1 / cellMinWidth)
    val adp = adapter
    if (!supportsSpans(adp)) {
      val rx = position % columns
      val fy = position
      return Pair(width1 / columns * rx, cellHeight * (fy / columns))
    }
    val spans = getSpanPositions(adp).sorted()
    val len = spans.size
    if (len == 0) {
      val rx = position % columns
      val fy = position
      return Pair(width1 / columns * rx, cellHeight * (fy / columns))
    }
    // Walks the sorted spans. y accumulates the cell rows and span row of each segment that ends
    // before the position, and index remembers the last span passed. A position that is itself a
    // span returns x 0 and the y just below the cells that precede it. With the layout above,
    // position 4 maps to (0, 192).
    var y = 0
    var index = -1
    for (i in 0..len-1) {
      val previous = if (i == 0) -1 else spans[i - 1]
      val current = spans[i]
      if (current == position)
        return Pair(0, y + (Math.ceil((current - previous - 1).toDouble() / columns) * cellHeight).toInt())
      if (current > position)
        break
      index = i
      y += rowHeight + (Math.ceil((current - previous - 1).toDouble() / columns) * cellHeight).toInt()
      if (i == len - 1)
        break
    }
    // i is the offset of the position inside its segment of cells, counted from the item after the
    // last span passed. With the layout above, position 6 gives index 0, y 240 and i 1, so it maps
    // to (100, 240).
    val i = if (index == -1) position else position - spans[index] - 1
    y += (i / columns) * cellHeight
    val w = width1
    val x = (i % columns) * w / columns
    return Pair(x, y)
  }

  /**
  * Locate the position of an element on the coordinates specified. The
  * view performs a simple calculation to determine the x-coordinate
  * such as checking whether it belongs to the left or right element in
  * a grid. It then determines how many rows are positioned above the
  * coordinates specified based on the y parameter and reflects this
  * in the return value.
  *
  * @param x x-coordinate relative to the content left
  * @param y y-coordinate relative to the content top
  * @return position at the reference coordinates, or the item count
  *         if the coordinates are below the last grid element
  */
  private fun coordsToPosition(x: Int, y: Int): Int {
    if (!grid)
      return y / rowHeight
    val width1 = width - paddingLeft - paddingRight
    val columns = Math.max(1, width1 / cellMinWidth)
    val adp = adapter
    if (!supportsSpans(adp))
      return (y / cellHeight) * columns + Math.min(columns - 1, (x * columns) / width1)
    val count = adp.count
    val spans = getSpanPositions(adp).sorted()
    val len = spans.size
    if (len == 0)
      return (y / cellHeight) * columns + Math.min(columns - 1, (x * columns) / width1)
    // This is the inverse of positionToCoords. top walks down segment by segment. Inside a block
    // of cells the result is clamped to the item just before the next span, so x in an incomplete
    // last row never selects the span. With the layout above, (150, 250) maps to 6.
    var top = 0
    for (i in 0..len-1) {
      val previous = if (i == 0) -1 else spans[i - 1]
      val current = spans[i]
      val rowCount = Math.ceil((current - previous - 1).toDouble() / columns)
      if (top + rowCount * cellHeight > y) {
        val row = (y - top) / cellHeight
        return Math.min(previous + 1 + row*columns + (x * columns) / width1, (previous + (current - previous - 1)))
      }
      top += (rowCount * cellHeight).toInt()
      if (top + rowHeight > y)
        return current
      top += rowHeight
    }
    val previous = spans[len - 1]
    val rowCount = Math.ceil((count - previous - 1).toDouble() / columns)
    if (top + rowCount * cellHeight > y) {
      val row = (y - top) / cellHeight
      return Math.min(previous + 1 + row*columns + (x * columns) / width1, previous + (count - previous - 1))
    }
    // y is below the last row, so the item count is returned. Callers treat this value as past the
    // end.
    return count
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val widthMode  = MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    val widthSize  = MeasureSpec.getSize(widthMeasureSpec)
    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
    // Without an AT_MOST or EXACTLY bound, each side falls back to 300 dp.
    val width = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) widthSize else Math.round(300 * density)
    val height = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) heightSize else Math.round(300 * density)
    setMeasuredDimension(width, height)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    onPreLayout()
    // The scroll bar and glows are taken out first, so that child indices 0 until childCount map
    // one-to-one to positions from start. They are added back at the end of layout.
    removeViewInLayout(scrollBar)
    removeViewInLayout(glowTop)
    removeViewInLayout(glowBottom)
    val pt = paddingTop
    val pr = paddingRight
    val pb = paddingBottom
    val pl = paddingLeft
    val w = r - l - pl - pr
    val h = b - t - pt - pb
    val adapter = this.adapter
    val len = adapter.count
    val pStart = coordsToPosition(0, scroll)
    // pEnd is a count, not a position: it covers the items from pStart up to the one under the
    // bottom-right corner, capped at the item count. For example, in a list with 48 px rows, h 200
    // and scroll 100: pStart is 2, the corner hits 6, and pEnd is 5.
    val pEnd = Math.min(len, coordsToPosition(w, scroll + h) - pStart + 1)
    val columns = Math.max(1, w / cellMinWidth)
    val colWidth = w / columns
    val ppMatchRow = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
    val ppMatchCell = ViewGroup.LayoutParams(colWidth, cellHeight)
    val pmMatchRow = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
    val pmMatchCell = MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY)
    val pmRowHeight = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
    val pmCellHeight = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
    var y = positionToCoords(pStart).second - scroll + pt
    var column = 0
    var index = 0
    val viewCount = childCount
    // Now quickly recycle the views that are now out of bounds
    if (start - pStart > pEnd - viewCount) {
      // Recycle the child views beyond the end of the visible range.
      val keep = Math.max(0, pStart + pEnd - start)
      val remove = viewCount - keep
      for (i in keep until keep + remove) {
        val v = getChildAt(i) ?: continue
        // The view type is read before the view is removed, so the scrap list matches what getView
        // expects as convertView for that type.
        val viewType = adapter.getItemViewType(start + i)
        val entry = converts[viewType] ?: ScrapViewFactory(viewType)()
        // Cleared so that a reused view does not show a stale selection state.
        v.isSelected = false
        entry.add(v)
      }
      removeViewsInLayout(keep, Math.min(viewCount - keep, remove))
    }
    // Children for positions that scrolled off the top are scrapped, and start advances to the new
    // first position.
    if (pStart > start) {
      // Remove all views up to the element that now begins
      val remove = pStart - start
      for (i in 0 until remove) {
        val v = getChildAt(i) ?: continue
        val viewType = adapter.getItemViewType(start + i)
        val entry = converts[viewType] ?: ScrapViewFactory(viewType)()
        v.isSelected = false
        entry.add(v)
      }
      removeViewsInLayout(0, Math.min(childCount, remove))
      start = pStart
    }
    val viewStart = start
    val viewLen = getChildCount()
    val pLimit = Math.min(pStart + pEnd, len)
    val spanSet = if (grid && supportsSpans(adapter)) getSpanPositions(adapter).toSet() else null
    fun isCell(p: Int): Boolean = grid && spanSet?.contains(p) != true
    fun getParams(p: Int): LayoutParams = if (isCell(p)) ppMatchCell else ppMatchRow
    fun justifyView(child: View, p: Int) {
      val cell = isCell(p)
      val span = grid && !cell
      val h = if (cell) cellHeight else rowHeight
      val w = if (cell) colWidth else w
      // A span always begins a new row. If cells left the current row partly filled, y first moves
      // past that row.
      if (span && column > 0) {
        column = 0
        y += itemHeight(p - 1, spanSet)
      }
      // Measure and lay out the view only if requested, otherwise just move it
      if (child.isLayoutRequested) {
        // Children without a pending layout request are only moved. Measuring happens only when a
        // child asks for it, so a width change relies on onSizeChanged requesting layout on every
        // child.
        child.measure(if (cell) pmMatchCell else pmMatchRow, if (cell) pmCellHeight else pmRowHeight)
        child.layout(column * colWidth + pl, y, column * colWidth + pl + w, y + h)
      } else {
        child.offsetLeftAndRight(column * colWidth + pl - child.left)
        child.offsetTopAndBottom(y - child.top)
      }
      if (cell) {
        column++
        if (column == columns) {
          column = 0
          y += h
        }
      } else {
        column = 0
        y += h
      }
    }
    // Create the views for the elements before the first existing child
    for (i in pStart until Math.min(pLimit, viewStart)) {
      // Scrolling up leaves positions before the first existing child. These views are inserted
      // from index 0, in front of the kept children.
      val type = adapter.getItemViewType(i)
      val view = if (converts[type]?.size ?: 0 > 0) converts[type]?.removeAt(0) else null
      val child = adapter.getView(i, view, this)!!
      // The item id is the tag that findViewWithTag uses to reach a bound view. A duplicate id
      // among visible items reaches only one of them.
      child.tag = adapter.getItemId(i)
      child.isSelected = focusActive && focus == i
      child.setOnClickListener(ItemClickHandler(child, i))
      child.setOnLongClickListener(ItemLongClickRelay(child, i))
      child.isActivated = isChecked(i)
      if (child is Checkable)
        child.setChecked(isChecked(i))
      addViewInLayout(child, index++, getParams(i), true)
      justifyView(child, i)
    }
    // Kept children are rebound only for selection and checked state. Their click listeners still
    // hold the position they were created for.
    for (i in viewStart until Math.min(pLimit, viewStart + viewLen)) {
      val child = this.getChildAt(index++)!!
      child.isSelected = focusActive && focus == i
      child.isActivated = isChecked(i)
      if (child is Checkable)
        child.setChecked(isChecked(i))
      justifyView(child, i)
    }
    // Positions past the last kept child are appended.
    for (i in viewStart + viewLen until pLimit) {
      val type = adapter.getItemViewType(i)
      val view = if (converts[type]?.size ?: 0 > 0) converts[type]?.removeAt(0) else null
      val child = adapter.getView(i, view, this)!!
      child.tag = adapter.getItemId(i)
      child.isSelected = focusActive && focus == i
      child.setOnClickListener(ItemClickRelay(i, child))
      child.setOnLongClickListener(ItemLongClickRelayB(i, child))
      child.isActivated = isChecked(i)
      if (child is Checkable)
        child.setChecked(isChecked(i))
      addViewInLayout(child, index++, getParams(i), true)
      justifyView(child, i)
    }
    start = pStart
    val scrollBarHeight = getScrollBarHeight()
    if (scrollBarHeight > 0) {
      val scrollBarWidth = Math.round(12*density)
      // The bar position is proportional to scroll over the scrollable range. For example, with
      // content 1000, h 200 and scroll 400: the bar is 40 px and sits at paddingTop + round(0.5 *
      // 160) = paddingTop + 80.
      val scrollBarOffset = paddingTop + Math.round(scroll.toFloat() / (contentHeight() - h) * (h - scrollBarHeight))
      if (scrollBar.isLayoutRequested) {
        scrollBar.measure(MeasureSpec.makeMeasureSpec(scrollBarWidth, MeasureSpec.EXACTLY),
                          MeasureSpec.makeMeasureSpec(scrollBarHeight, MeasureSpec.EXACTLY))
        scrollBar.layout(r - l - scrollBarWidth, scrollBarOffset, r - l, scrollBarOffset + scrollBarHeight)
      } else {
        scrollBar.offsetLeftAndRight(r - l - scrollBarWidth - scrollBar.left)
        scrollBar.offsetTopAndBottom(scrollBarOffset - scrollBar.top)
      }
      val layout = LayoutParams(scrollBarWidth, scrollBarHeight)
      addViewInLayout(scrollBar, childCount, layout, true)
    }
    // Overscroll is limited to a third of the view height. The glow shows a third of that again.
    maxOverscroll = (b - t) / 3
    if (overscroll < 0) {
      glowTop.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                      MeasureSpec.makeMeasureSpec(-overscroll/3, MeasureSpec.EXACTLY))
      glowTop.layout(pl, pt, pl + w, pt - overscroll/3)
      val layout = LayoutParams(w, -overscroll/3)
      addViewInLayout(glowTop, 0, layout, true)
    } else if (overscroll > 0) {
      glowBottom.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                         MeasureSpec.makeMeasureSpec(overscroll/3, MeasureSpec.EXACTLY))
      glowBottom.layout(pl, pt + h - overscroll/3, pl + w, pt+h)
      val layout = LayoutParams(w, overscroll/3)
      addViewInLayout(glowBottom, 0, layout, true)
    }
    onPostLayout()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    // Column width depends on the view width, and layout only remeasures children that request it.
    for (i in 0 until childCount)
      getChildAt(i)?.requestLayout()
    requestLayout()
    super.onSizeChanged(w, h, oldw, oldh)
  }

  private fun handleTouch(event: MotionEvent): Boolean {
    val y = event.y
    val action = event.action and MotionEvent.ACTION_MASK
    var handled = false
    if (action == MotionEvent.ACTION_DOWN) {
      handled = true
      tracker = VelocityTracker.obtain()
      tracker?.addMovement(event)
      // Setting the final y to the current scroll before aborting makes the abort land where the
      // content is. The next updateFling then sees a finished scroller at the same offset and
      // stops without a jump.
      scroller.setFinalY(scroll)
      scroller.abortAnimation()
      prevY = y
      flinging = false
      tracking = false
    }
    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      if (tracking) {
        tracker?.addMovement(event)
        finishDrag(y)
      } else {
        onDragEnd()
      }
      tracker?.recycle()
      tracker = null
      prevY = Float.NaN
      tracking = false
      handled = tracking
    }
    else if (action == MotionEvent.ACTION_MOVE) {
      tracker?.addMovement(event)
      if (tracking) {
        handled = true
        // overscroll is added back so that a drag continuing past an edge starts from the
        // displayed offset, not from the clamped scroll.
        val newOffset = scroll + overscroll + Math.round(prevY - y)
        prevY = y
        scrollToOffset(newOffset)
      }
      else if (event.eventTime - event.downTime > tapTimeout && Math.abs(y - prevY) > touchSlop) {
        // A drag starts only after the tap timeout and a movement larger than the touch slop.
        // Until then, the children get the events as taps.
        handled = true
        tracking = true
        onDragStart()
      } else {
        handled = false
      }
    }
    return handled
  }

  private fun startScrollAnimation(distance: Float) {
    tracking = false
    flinging = true
    val maxScroll = Math.max(0, contentHeight() - height + paddingTop + paddingBottom)
    // The distance is clamped so the animation ends inside 0..maxScroll and never overscrolls.
    val scrollBy = if (scroll + distance < 0) -scroll else if (scroll + distance > maxScroll) maxScroll - scroll else distance.toInt()
    if (scrollBy != 0) {
      scroller.startScroll(0, scroll, 0, scrollBy, 100)
      post(RepostRunnable())
    } else
      flinging = false
  }

  private fun finishDrag(y: Float) {
    val offset = scroll + Math.round(prevY - y)
    prevY = y
    scrollToOffset(offset)
    tracking = false
    flinging = true
    // The velocity is in pixels per second, capped at maxVelocity. Its sign is inverted because
    // moving the finger down lowers scroll.
    tracker?.computeCurrentVelocity(1000)
    val yVelocity = tracker?.yVelocity ?: 0F
    val velocityY = Math.min(Math.abs(yVelocity), maxVelocity) * -Math.signum(yVelocity)
    val maxScroll = Math.max(0, contentHeight() - height + paddingTop + paddingBottom)
    // An overscrolled release animates back to the edge over one millisecond per dp of overscroll;
    // for example, 90 px at density 3 takes 30 ms. Otherwise the fling is bounded to 0..maxScroll.
    if (Math.abs(velocityY) > 1 || overscroll != 0) {
      if (overscroll != 0)
        scroller.startScroll(0, scroll + overscroll, 0, -overscroll, (Math.abs(overscroll) / density).toInt())
      else
        scroller.fling(0, scroll, 0, velocityY.toInt(), 0, 0, 0, maxScroll)
      post(ContinuousRunnable())
    } else {
      onDragEnd()
      flinging = false
    }
  }

  /**
   * Returns true while the runnable must post itself again. When the scroller finishes, scroll
   * snaps to its final y and onDragEnd fires once.
   */
  private fun updateFling(): Boolean {
    if (scroller.isFinished) {
      flinging = false
      onDragEnd()
      scrollToOffset(scroller.finalY)
    } else {
      val more = scroller.computeScrollOffset()
      val position = scroller.currY
      scrollToOffset(position)
      if (!more || position == scroller.finalY) {
        onDragEnd()
        flinging = false
      } else {
        return true
      }
    }
    return false
  }

  /**
  * Change the internal scrolled amount by notifying the view that a
  * specific offset has been reached. This value can be less than
  * zero or higher than the scrollable content to indicate overscroll.
  * A negative value means scrolled past the top edge of the content
  * while a value larger than the scrollable space minus the viewport
  * means overscroll beyond the bottom.
  *
  * @see ListAdapterView.setScrollAmount
  * @see ListAdapterView.setTopPosition
  */
  private fun scrollToOffset(y: Int) {
    // At or above the top, the offset below zero is stored as negative overscroll and scroll stays
    // 0. Past scrollMax, the excess is stored as positive overscroll. Both are clamped to
    // maxOverscroll: for example, with maxOverscroll 200, y -500 gives overscroll -200. Layout is
    // requested only when something changed.
    if (y <= 0) {
      val overscrollDistance = Math.max(y, -maxOverscroll)
      if (overscroll != overscrollDistance) {
        overscroll = overscrollDistance
        scroll = 0
        invalidateLayout()
      }
      else if (scroll != 0) {
        overscroll = overscrollDistance
        scroll = 0
        invalidateLayout()
      }
    }
    else {
      val scrollMax = Math.max(0, contentHeight() - height + paddingTop + paddingBottom)
      if (y >= scrollMax) {
        val overscrollDistance = Math.min(y - scrollMax, maxOverscroll)
        if (overscroll != overscrollDistance) {
          overscroll = overscrollDistance
          scroll = scrollMax
          invalidateLayout()
        }
        else if (scroll != scrollMax) {
          overscroll = overscrollDistance
          scroll = scrollMax
          invalidateLayout()
        }
      }
      else {
        if (scroll != y) {
          overscroll = 0
          scroll = y
          invalidateLayout()
        }
      }
    }
  }

  /**
  * Notify the view that it should be redrawn and its layout should be
  * recalculated.
  */
  private fun invalidateLayout() {
    requestLayout()
    invalidate()
  }

  override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
    if (child == scrollBar)
      return super.drawChild(canvas, child, drawingTime)
    // Items and glows are clipped to the padded area. The padding itself stays unclipped, from
    // setClipToPadding(false). The scroll bar is drawn unclipped so it can sit in the right
    // padding.
    val clipping = canvas?.save() ?: 0
    canvas?.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
    val more = super.drawChild(canvas, child, drawingTime)
    canvas?.restoreToCount(clipping)
    return more
  }

  /**
  * Calculate the scroll bar height to display the position with
  * respect to the total scrollable content size.
  *
  * @return height of the scroll bar, or zero if no scroll bar is needed
  */
  private fun getScrollBarHeight(): Int {
    val heightAll = contentHeight()
    val heightView = height - paddingTop - paddingBottom
    val heightMin = Math.round(density * 16)
    // A zero height before the first layout, or content that fits, means no bar. This also keeps
    // heightAll from being used as a divisor. Otherwise the bar height is heightView² / heightAll,
    // with a minimum of 16 dp.
    return if (heightView == 0 || heightAll <= heightView)
      0
    else
      Math.max(heightMin, Math.round((heightView * heightView).toFloat() / heightAll))
  }

  /**
  * Recursively detach the drawable callbacks in the tree of the given
  * view and remove the children of view groups. The scroll bar and the
  * glow views are left untouched.
  *
  * @param view view to be scanned and recycled
  */
  private fun recycleViews(view: View) {
    if (view == scrollBar || view == glowTop || view == glowBottom)
      return
    if (view != this)
      // Drawables drop their callback so they stop referring to views that are being discarded.
      view.background?.callback = null
    if (view is ImageView)
      view.drawable?.callback = null
    else if (view is TextView) {
      for (drawable in view.compoundDrawables)
        drawable?.callback = null
    }
    else if (view is ViewGroup) {
      for (i in 0 until view.childCount)
        view.getChildAt(i)?.let { recycleViews(it) }
      // Some view groups refuse removeAllViews; for example, AdapterView throws
      // UnsupportedOperationException.
      try {
        view.removeAllViews()
      } catch (exc: Exception) {
        // Ignore view groups that cannot be cleared
      }
    }
  }

  /**
  * Recycle the bitmap of a bitmap drawable, if any.
  */
  private fun recycleBitmap(drawable: Drawable?) {
    if (drawable is BitmapDrawable)
      drawable.bitmap?.recycle()
  }

  /**
  * Called when the user starts dragging the content.
  *
  * @see ListAdapterView.onDragEnd
  */
  protected open fun onDragStart() { pauseThumbFetch() }

  /**
  * Called when the user releases the view without a fling, or when
  * the fling or scroll animation has finished.
  *
  * @see ListAdapterView.onDragStart
  */
  protected open fun onDragEnd() { resumeThumbFetch() }

  private inner class ItemClickHandler(private val view: View, private val position: Int) : View.OnClickListener, Runnable {
    override fun onClick(v: View?) {
      if (adapter.isEnabled(position)) {
        val target = v ?: view
        if (target is Checkable)
          setItemChecked(position, !isChecked(position))
        onItemClickListener?.onItemClick(this@ListAdapterView, target, position, adapter.getItemId(position))
        // Posted, so focus is scrolled into view after the click listener has run.
        post(this)
      }
    }
    override fun run() {
      if (focus > -1)
        scrollToFocus()
    }
  }

  private inner class AdapterObserver() : DataSetObserver() {
    override fun onInvalidated() {
      refresh()
    }

    override fun onChanged() {
      refresh()
    }
  }

  private inner class ItemLongClickRelay(private val view: View,
                                         private val position: Int): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
      val id = adapter.getItemId(position)
      return onItemLongClickListener?.onItemLongClick(this@ListAdapterView,
                                                      v ?: view, position, id) ?: false
    }
  }

  private inner class ItemLongClickRelayB(private val position: Int,
                                          private val view: View): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
      val id = adapter.getItemId(position)
      return onItemLongClickListener?.onItemLongClick(this@ListAdapterView,
                                                      v ?: view, position, id) ?: false
    }
  }

  private inner class ItemClickRelay(private val position: Int,
                                     private val view: View): View.OnClickListener, Runnable {
    override fun onClick(v: View?) {
      if (adapter.isEnabled(position)) {
        val target = v ?: view
        if (target is Checkable)
          setItemChecked(position, !isChecked(position))
        onItemClickListener?.onItemClick(this@ListAdapterView, target, position, adapter.getItemId(position))
        post(this)
      }
    }
    override fun run() {
      if (focus > -1)
        scrollToFocus()
    }
  }

  private inner class ContinuousRunnable(): Runnable {
    override fun run() {
      if (updateFling())
        post(this)
    }
  }

  private inner class RepostRunnable(): Runnable {
    override fun run() {
      if (updateFling())
        post(this)
    }
  }

  private fun logMessage(msg: String) {
  }

  private fun onScrollStep() {
  }

  interface OnCheckedStatesListener {
    fun onCheckedStatesChanged(view: ListAdapterView)
  }

  interface OnItemClickListener {
    fun onItemClick(parent: ListAdapterView, view: View, position: Int, id: Long)
  }

  interface OnItemLongClickListener {
    fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long): Boolean
  }

  /**
   * Creates and registers an empty scrap list the first time a view type is scrapped.
   */
  private inner class ScrapViewFactory(private val viewType: Int): () -> ArrayList<View> {
    override fun invoke(): ArrayList<View> {
      val entry = ArrayList<View>()
      converts[viewType] = entry
      return entry
    }
  }

  private inner class GenericMotionListener: View.OnGenericMotionListener {
    override fun onGenericMotion(v: View?, event: MotionEvent): Boolean {
      val axis = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
      if (axis != .0F)
        // One wheel unit scrolls 1.5 rows, which is 72 px with 48 px rows. A positive axis value
        // scrolls toward the top.
        startScrollAnimation(-axis * Math.round(rowHeight * 1.5))
      // Returns false, so the event is not consumed here.
      return false
    }
  }
}
