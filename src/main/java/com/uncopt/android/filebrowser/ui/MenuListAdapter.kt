/*
 * Builds the rows of a menu list, showing only the menu items whose visibility is VISIBLE. The
 * filtered list visibleItems is what getCount, getItem and isEnabled index, and it is rebuilt only
 * in notifyDataSetChanged, so any change to an item's visibility must be followed by that call.
 * getView creates a horizontal icon-and-text row once and reuses it when the list recycles views.
 * It then fills in the text, widths, icon and enabled state for each position, using options read
 * from params by ListViewParams keys.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.uncopt.android.createLinearLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem

import kotlin.math.roundToInt

class MenuListAdapter(val context: Context,
                      val items: List<MenuItem>,
                      val params: Map<*, *>)
    : BaseAdapter() {

    val density = context.resources.displayMetrics.density
    /**
     * Padding of 5 dp in pixels: at density 2.0 this is 10 px.
     */
    val padding = Math.round(density * 5)
    /**
     * Side of the square icon cell, 42 dp, which also fixes the row height: at density 1.5 it is
     * 63 px.
     */
    val iconSize = (42 * density).roundToInt()

    /**
     * Positions passed in by the list index this snapshot, not items.
     */
    var visibleItems = items.filter{it.visibility == View.VISIBLE}

    override fun notifyDataSetChanged() {
        visibleItems = items.filter{it.visibility == View.VISIBLE}
        super.notifyDataSetChanged()
    }

    override fun getCount() = visibleItems.size

    override fun getItem(position: Int): Any? = visibleItems[position]

    override fun isEnabled(position: Int): Boolean {
        return visibleItems[position].enabled
    }

    /**
     * The id is just the position, so it changes when refiltering shifts the rows.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, pConvertView: View?, pParent: ViewGroup?): View {

        var convertView = pConvertView

        // A null or foreign view gets a new row; reused rows keep the image at child 0 and the
        // text at child 1, which the casts below rely on.
        if (convertView !is LinearLayout) {
            convertView = LinearLayout(context)
            convertView.layoutParams = AbsListView.LayoutParams(matchParent, wrapContent)

            val image = ImageView(context)
            image.setPadding(padding, padding, padding, padding)
            image.scaleType = ImageView.ScaleType.FIT_CENTER

            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // Falls back to one line when the key is absent or not an Int.
            val rowNbLines = params[ListViewParams.ADAPTER_ROW_NB_LINES] as? Int ?: 1
            if (rowNbLines == 1) {
                textView.setSingleLine()
            } else {
                textView.maxLines = rowNbLines
            }
            (params[ListViewParams.ADAPTER_ELLIPSIZE] as? TextUtils.TruncateAt)?.let {
                textView.ellipsize = it
            }
            textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            textView.setPadding(padding, padding, padding * 2, padding)

            image.layoutParams = createLinearLayoutParams(convertView, iconSize, iconSize, 0f)
            textView.layoutParams = createLinearLayoutParams(convertView, wrapContent, iconSize, 0f)

            convertView.addView(image)
            convertView.addView(textView)
        }

        // The first row has no separator, and resetting to 0 clears a separator left on a recycled
        // view.
        if (position > 0) {
            convertView.setBackgroundResource(Drawable2.menu_list_separator)
        }
        else {
            convertView.setBackgroundResource(0)
        }

        val menuItem = getItem(position) as MenuItem

        val image = convertView.getChildAt(0) as ImageView
        val textView = convertView.getChildAt(1) as TextView

        textView.text = menuItem.text
        // Measures with unbounded width and an exact iconSize height to get the text's natural
        // width.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY)
        )
        // If text measures 120 px with 10 px padding, the width is 140 px, unless params fixes a
        // width.
        val tvWidth = params[ListViewParams.ADAPTER_TEXTVIEW_WIDTH] as? Int ?: textView.measuredWidth + padding * 2
        textView.layoutParams.width = tvWidth
        image.layoutParams.width = menuItem.getImageWidth(density, 48)

        val iconResId = menuItem.iconR
        // With no icon, the image defaults to INVISIBLE so it keeps its space; GONE drops that
        // space and doubles the left text padding.
        if (iconResId == 0) {
            val visibility = params[ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY] as? Int ?: View.INVISIBLE
            if (visibility == View.GONE) {
                textView.setPadding(padding * 2, padding, padding * 2, padding)
            }
            image.visibility = visibility
        }
        else {
            image.visibility = View.VISIBLE
            image.setImageDrawable(FileBrowserInstance.instance.getDrawable(iconResId, 32))
        }
        textView.setTextColor(context.resources.getColorStateList(Color2.text))

        textView.isEnabled = menuItem.enabled
        // Disabled rows dim the icon to alpha 100 out of 255.
        if (menuItem.enabled) {
            image.setAlpha(255)
        }
        else {
            image.setAlpha(100)
        }

        convertView.contentDescription = menuItem.text

        return convertView
    }
}
