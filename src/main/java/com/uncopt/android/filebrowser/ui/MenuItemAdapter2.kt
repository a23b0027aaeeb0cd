/*
 * Supplies menu rows to a list. Each position maps to one MenuItem, its id is the position, and
 * disabled items report not enabled, so the list does not treat them as clickable. Rows are
 * single-line TextViews that are reused when the list passes one back and rebound on each call.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.uncopt.android.matchParent
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.RobotoTypefaceHolder
import com.uncopt.android.filebrowser.sdk.MenuItem
import kotlin.math.roundToInt

class MenuItemAdapter2(val context: Context,
                          val items: List<MenuItem>): BaseAdapter() {

    /**
     * With density 2.0, padding becomes 24 px and row height 84 px; roundToInt rounds instead of
     * truncating, so density 1.5 gives 18 and 63.
     */
    val density = context.getResources().getDisplayMetrics().density
    val padding = (12 * density).roundToInt()
    val itemHeight = (42 * density).roundToInt()
    val typeface = RobotoTypefaceHolder.loadTypeface(context)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = getMenuItem(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun isEnabled(position: Int): Boolean = getMenuItem(position).enabled


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val cv = if (convertView is TextView) convertView else {
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setSingleLine()
                setTypeface(this@MenuItemAdapter2.typeface)
                val textColor = getResources().getColor(Color2.text)
                setTextColor(textColor)
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                layoutParams = AbsListView.LayoutParams(matchParent, itemHeight)
            }
        }
        cv.apply {
            // Only rows after the first get the separator, so there is no line above the top row;
            // resetting to 0 clears the separator a recycled view may still carry.
            if (position > 0) {
                setBackgroundResource(Drawable2.menu_list_separator)
            } else {
                setBackgroundResource(0)
            }
            setPadding(padding, 0, 0, 0)
            getMenuItem(position).let {
                setEnabled(it.enabled)
                setText(it.text)
            }
        }
        return cv
    }

    fun getMenuItem(position: Int) = items[position]
}
