/*
 * A single-line text view shows the selection count and also exposes itself as a menu item through
 * MenuItemView. All setup happens once in the constructor: the text, style, background and padding
 * are fixed there. The view keeps no count of its own, so any later text comes from outside this
 * class.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

/**
 * A TextView providing a spinner-like selection UI.
 */
public class SelectionCountView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), MenuItemView {

    override val menuItem: MenuItem

    init {
        val title = context.getString(StringRes.selection_count_0)
        // The menu item carries the same zero-count string the text starts with, and is marked
        // visible and MenuVisibility.ALWAYS.
        this.menuItem = MenuItem(0, title, View.VISIBLE, true, -1, MenuVisibility.ALWAYS)

        this.setMaxLines(1)
        this.setSingleLine(true)
        this.setEllipsize(null)

        // With horizontal scrolling and no ellipsis, a long count runs past the edge instead of
        // being cut off with dots. Focus comes from key navigation only, not touch.
        this.setHorizontallyScrolling(true)
        this.setFocusable(true)
        this.setFocusableInTouchMode(false)
        this.setMovementMethod(TouchSpanMovementMethod())

        this.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        this.setTextColor(getResources().getColor(Color2.title))
        this.setBackgroundResource(Drawable2.spinner_dropdown)
        // Padding is 4dp in pixels, so at density 2.0 it is 8 px and the bottom gets 8 * 3 / 2 =
        // 12 px. The !! throws if the context or display metrics are null.
        val padding = Math.round(getContext()?.resources?.displayMetrics?.density!! * 4)
        this.setTypeface(Typeface.DEFAULT)
        this.setPadding(padding, padding, padding, padding * 3 / 2)
        this.setText(context.getString(StringRes.selection_count_0))
    }
}
