package com.uncopt.android.filebrowser.ui

import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.callSafely

/**
 * Helper methods to add click and long-click listeners
 */
internal object MenuItemBinder {

    /**
     * The casts require menuItem to be a View, or they throw ClassCastException.
     */
    fun attach(menuItem: MenuItemView, bottom: Boolean) {

        // long click listener
        val longClickListener = object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                (menuItem as View).setOnLongClickListener(null)
                callSafely { showToast(v, bottom) }
                (menuItem as View).setOnLongClickListener(this)
                return true
            }
        }
        // click listener
        (menuItem as View).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (menuItem as View).setOnClickListener(null)
                callSafely { menuItem.menuItem.onClick() }
                (menuItem as View).setOnClickListener(this)
            }
        })
        (menuItem as View).setOnLongClickListener(longClickListener)

        // Views that also implement MenuItemListener are registered for changes on their own item.
        if (menuItem is MenuItemListener) {
            menuItem.menuItem.addMenuItemListener(menuItem)
        }
    }

    /**
     * Display the view's content description in a short toast.
     * @param v view whose content description is shown
     * @param bottom whether the toast is placed at the bottom instead of the top
     */
    private fun showToast(v: View?, bottom: Boolean) {
        val location = IntArray(2)
        v?.getLocationOnScreen(location) // position of the view on screen
        val screenW = v?.context?.resources?.displayMetrics?.widthPixels!!
        // Shifts from horizontal centre to the view's centre: x=100, width 80, screen 1080 gives
        // 100-540+40=-400.
        val xOffset = location[0] - screenW / 2 + v.width / 2
        // Moves the toast one view-height away from the chosen edge.
        val yOffset = v.height

        val toast = Toast.makeText(v.context, v.contentDescription ?: null, Toast.LENGTH_SHORT)
        if (bottom) toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, xOffset, yOffset)
        else        toast.setGravity(Gravity.TOP    or Gravity.CENTER_HORIZONTAL, xOffset, yOffset)
        toast.show()
    }
}
