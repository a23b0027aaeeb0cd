/*
 * Shows a short toast with the case-sensitive label just below a long-pressed view, lined up with
 * it horizontally, and returns true so the long press is consumed.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.uncopt.android.filebrowser.StringRes

internal class CaseSensitiveLongClickListener(private val context: Context): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Offset the toast horizontally so that it is centred on the button
        val location = IntArray(2)
        v!!.getLocationOnScreen(location)
        // With CENTER_HORIZONTAL the x offset counts from the screen centre, so a view at x=100,
        // 200 wide, on a 1080-pixel screen gives 100-540+100 = -340.
        val x = location[0] - v.context.resources.displayMetrics.widthPixels / 2 + v.width / 2
        val y = v.height
        val caseSensitive = context.getString(StringRes.case_sensitive)

        val toast = Toast.makeText(context, caseSensitive, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, x, y)
        toast.show()

        return true
    }
}
