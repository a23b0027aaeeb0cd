/*
 * Turns a list of menu items into fixed-height list rows, each an icon beside a single-line label,
 * and shows only items whose visibility is VISIBLE. The visible subset is filtered at construction
 * and again on each notifyDataSetChanged call, so changes to an item's visibility appear only
 * after that call. getView builds the row's views only when the recycled view is not a
 * LinearLayout, then rebinds the label, widths, icon, separator and enabled state on every call.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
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

class MenuItemAdapter(
        val context: Context,
        val items: List<MenuItem>
) : BaseAdapter(){
    val density = context.resources.displayMetrics.density
    /**
     * Sizes are in dp scaled to pixels; at density 2.0 the padding is 10 px and itemHeight is 84
     * px.
     */
    val padding = (5.times(density)).roundToInt()
    val itemHeight = (42.times(density)).roundToInt()
    /**
     * Positions passed to getCount, getItem and isEnabled index this filtered list, not items.
     */
    var visibleItems: List<MenuItem> = items.filterTo(ArrayList()) { it.visibility==View.VISIBLE }

    override fun notifyDataSetChanged() {
        visibleItems = items.filterTo(ArrayList()) { it.visibility==View.VISIBLE }
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int{
        return visibleItems.size
    }

    override fun getItem(position: Int): Any? {
        return visibleItems[position]
    }

    override fun isEnabled(position: Int): Boolean {
        return visibleItems[position].enabled
    }

    /**
     * Ids are positions in the visible list, so an item's id shifts when an earlier item is hidden
     * or shown.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var layout = convertView

        // A recycled LinearLayout is expected to hold the ImageView at index 0 and the TextView at
        // index 1, as built below.
        if(layout !is LinearLayout){
            layout = LinearLayout(context).apply {
                this.layoutParams = AbsListView.LayoutParams(matchParent, wrapContent)
            }

            val image = ImageView(context).apply {
                setPadding(padding, padding, padding, padding)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val text = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setSingleLine()
                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                setPadding(padding, padding, padding.times(2), padding)
            }

            image.layoutParams = layout.createLinearLayoutParams(itemHeight, itemHeight, 0f)
            text.layoutParams = layout.createLinearLayoutParams(wrapContent, itemHeight, 0f)

            layout.addView(image)
            layout.addView(text)
        }

        // Every row but the first gets a separator background, and a recycled row that was not
        // first must have it cleared.
        if(position > 0){
            layout.setBackgroundResource(Drawable2.menu_list_separator)
        }else{
            // remove separator
            layout.setBackgroundResource(0)
        }

        val item = getItem(position) as MenuItem

        val image = layout.getChildAt(0) as ImageView
        val text = layout.getChildAt(1) as TextView

        text.text = item.text
        // An unspecified width spec yields the label's natural width, which is then widened by two
        // paddings.
        text.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
        )
        text.layoutParams.width = text.measuredWidth + padding.times(2)
        image.layoutParams.width = item.getImageWidth(density, 48)

        val iconId = item.iconR
        // An icon id of 0 means no icon, and INVISIBLE rather than GONE keeps the slot so labels
        // stay aligned.
        if(iconId == 0){
            image.visibility = View.INVISIBLE
        }else{
            image.visibility = View.VISIBLE
            image.setImageDrawable(
                    FileBrowserInstance.getDrawable(iconId, 32)
            )
        }

        val colorList = context.resources?.getColorStateList(Color2.text)
        text.setTextColor(colorList)
        text.isEnabled = item.enabled
        // Disabled rows draw the icon at alpha 100 of 255, while the text colour follows the state
        // list through isEnabled.
        if(item.enabled){
            image.setAlpha(255)
        }else{
            image.setAlpha(100)
        }

        layout.contentDescription = item.text

        return layout
    }
}
