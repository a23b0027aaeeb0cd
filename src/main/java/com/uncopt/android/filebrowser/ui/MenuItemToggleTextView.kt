/*
 * A single-line, centred text button for one menu item whose background flips between the on and
 * off drawables, starting on. The item's text, visibility and enabled callbacks copy those values
 * onto the view.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuItemListener
import com.uncopt.android.wrapContent

class MenuItemToggleTextView(
    context: Context,
    override val menuItem: MenuItem,
    val on: Drawable,
    val off:Drawable,
    private val bottom: Boolean = false
) : TextView(context), MenuItemListener, MenuItemView {

    init {
        val scale = context.resources.displayMetrics.density
        Math.round(scale * 5)

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        text = menuItem.text
        setSingleLine()
        gravity = Gravity.CENTER
        // Zero width with weight 1 makes equally weighted siblings in a horizontal LinearLayout
        // split the row's width evenly.
        layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
        setBackgroundDrawable(on)
        contentDescription = menuItem.text

        MenuItemBinder.attach(this, bottom)
    }

    fun toggle() {
        // Drawable equality is identity here, so only the exact on instance counts as on; any
        // other background makes toggle set on.
        if(background == on)
            setBackgroundDrawable(off)
        else
            setBackgroundDrawable(on)
    }

    override fun menuTextChanged(menuItem: MenuItem) {
        text = menuItem.text
    }

    override fun menuIconChanged(menuItem: MenuItem) {

    }

    override fun menuVisibilityChanged(menuItem: MenuItem) {
        visibility = menuItem.visibility
    }

    override fun menuAvailabilityChanged(menuItem: MenuItem) {
        isEnabled = menuItem.enabled
    }
}
