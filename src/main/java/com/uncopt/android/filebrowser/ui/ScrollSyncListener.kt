/*
 * Snaps the picker's four wheels to whole rows after a drag or fling and stores the centered value
 * in the picker. A touch scroll or fling sets a flag. The next idle state clears it and checks the
 * first visible row. If that row is more than a pixel off, it is smooth-scrolled to the nearer
 * edge. Otherwise the value two rows down is read and the list is recentered with scrollToValue.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.AbsListView
import android.widget.ListView

class ScrollSyncListener(
		private val valueAdapter: PickerValueAdapter,
		private val picker: PermissionsPicker,
		private val worldList: ListView,
		private val specialList: ListView,
		private val specialAdapter: PickerValueAdapter,
		private val groupList: ListView,
		private val density: Float,
		private val userList: ListView,
		private val groupAdapter: PickerValueAdapter,
		private val userAdapter: PickerValueAdapter
) : AbsListView.OnScrollListener {

	/**
	 * Set by touch-scroll or fling states and cleared at the next idle, so idle events with no
	 * movement before them are ignored.
	 */
	private var flinging = false
	override fun onScroll(pView: AbsListView?, pFirstVisibleItem: Int, pVisibleItemCount: Int, pTotalItemCount: Int) {

	}

	override fun onScrollStateChanged(pView: AbsListView?, pScrollState: Int) {

		if (pScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			if (flinging) {
				flinging = false
				val aAdapter = pView!!.adapter
				if (aAdapter.count > 0) {
					val aItem = pView.getChildAt(0)

					val aTop = aItem.top
					val aBottom = aItem.bottom

					// Snap the partially visible first row to the nearer edge
					val aNeedOfScrolling = when {
						-aTop < aBottom ->
							if (aTop < -1) {
								// A negative distance brings the row's top back into view. The
								// duration grows with the square root of the distance in dp: 32 px
								// at density 2 is 16 dp, sqrt 4, so 200 ms.
								pView.smoothScrollBy(aTop, Math.round(Math.sqrt(-aTop.toDouble() / density) * 50).toInt())
								true
							} else false
						// Here the row is mostly hidden, so scrolling by its bottom brings the
						// next row to the top.
						aBottom > 1 -> {
							pView.smoothScrollBy(aBottom, Math.round(Math.sqrt(aBottom.toDouble() / density) * 50).toInt())
							true
						}
						else -> false
					}

					// Once settled, take the value of the row in the middle of the list
					if (!aNeedOfScrolling) {
						// With the first row cut off, the middle row is two below the first
						// visible position; with it aligned, it is one below. For example, first
						// visible 16 and aligned gives position 17, value 1.
						val aOffset = if (aTop < 0) 2 else 1
						// Any list other than the special, user and group lists falls to the world
						// branch.
						when (pView) {
							specialList -> {
								picker.special = specialAdapter.getItem(aOffset + pView.firstVisiblePosition) as Int
								specialAdapter.scrollToValue(specialList, picker.special)
							}
							userList -> {
								picker.user = userAdapter.getItem(aOffset + pView.firstVisiblePosition) as Int
								userAdapter.scrollToValue(userList, picker.user)
							}
							groupList -> {
								picker.group = groupAdapter.getItem(aOffset + pView.firstVisiblePosition) as Int
								groupAdapter.scrollToValue(groupList, picker.group)
							}
							else -> {
								picker.world = valueAdapter.getItem(aOffset + pView.firstVisiblePosition) as Int
								valueAdapter.scrollToValue(worldList, picker.world)
							}
						}
					}
				}
			}
		} else {
			if (pScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || pScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				flinging = true
			}
		}
	}
}
