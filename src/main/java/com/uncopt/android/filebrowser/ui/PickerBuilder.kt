/*
 * Builds the view tree of a permissions picker: a vertical container holds an inflated header
 * above a centered row of four fixed-width columns. Each column is a list view with a mask
 * overlay. Each list gets its adapter and is scrolled to the picker's current special, user, group
 * or world value. One shared scroll listener is then attached to all four lists. The lists, masks,
 * header label and two pixel sizes are returned together for the caller to keep.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.findView
import com.uncopt.android.matchParent

internal object PickerBuilder {

    /**
     * Builds the permissions picker: a header above four masked list
     * columns (special, user, group, world), 60dp wide each.
     *
     * The picker must have a ColorDrawable background.
     */
    fun createPicker(
        that: PermissionsPicker,
        context: Context,
        specialAdapter: PickerValueAdapter,
        userAdapter: PickerValueAdapter,
        groupAdapter: PickerValueAdapter,
        worldAdapter: PickerValueAdapter
    ): PickerViews {

        // Each size is a dp value multiplied by the display density and rounded. At density 1.5,
        // 45dp gives 67.5, which rounds to 68, and 135dp gives 202.5, which rounds to 203.
        val d = context.resources.displayMetrics.density
        val p1 = Math.round(6 * d)
        val h45 = Math.round(45 * d)
        val w60 = Math.round(60 * d)
        val h40 = Math.round(40 * d)
        val h135 = Math.round(135 * d)

        // Create the container

        val ll = LinearLayout(context)
        // Baseline alignment is off, so the row does not line up the columns' text baselines.
        // Center gravity keeps the 240dp of columns in the middle of the full-width row.
        ll.isBaselineAligned = false
        ll.gravity = Gravity.CENTER
        val ll_lp = ViewGroup.LayoutParams(matchParent, h135)
        ll.layoutParams = ll_lp

        val container = LinearLayout(context)
        // The outer container is the header's 40dp plus the 135dp row. At density 2 that is 80 +
        // 270 = 350 pixels.
        val container_lp = ViewGroup.LayoutParams(matchParent, h40 + h135)
        container.layoutParams = container_lp
        container.orientation = LinearLayout.VERTICAL

        // Load the header
        val inflater = LayoutInflater.from(context)
        // The header is inflated without a parent, so any layout params on its root in the
        // resource are not applied and the container's defaults are used. The special label inside
        // it is kept for the returned result.
        var child = inflater.inflate(LayoutIds.spinner_header, null, false)
        var tv = child.findView<View>(ViewIds.special_label)

        container.addView(child)
        container.addView(ll)

        // The container is attached to the picker before the background check, so a picker that
        // fails the check already holds it when the exception is thrown.
        that.addView(container)

        // Any background other than a ColorDrawable, including no background at all, makes this
        // throw IllegalStateException.
        if (that.background !is ColorDrawable) {
            throw IllegalStateException("DatePicker can only be used with a background color.")
        }

        var res = context.resources
        // One drawable instance is set as the background of all four mask views.
        val maskDrawable = res.getDrawable(Drawable2.picker_mask)

        var layout1 = FrameLayout(context)
        val inflater1 = LayoutInflater.from(context)
        var outerView1 = inflater1.inflate(LayoutIds.picker_list, null, false)
        var picker1 = outerView1 as ListView
        val mask1 = View(context)
        mask1.setBackgroundDrawable(maskDrawable)
        // The mask is added after the list, so it is drawn on top of it and covers the whole
        // column.
        layout1.addView(picker1, FrameLayout.LayoutParams(matchParent, matchParent))
        layout1.addView(mask1, FrameLayout.LayoutParams(matchParent, matchParent))

        var layout2 = FrameLayout(context)
        val inflater2 = LayoutInflater.from(context)
        var outerView2 = inflater2.inflate(LayoutIds.picker_list, null, false)
        var picker2 = outerView2 as ListView
        val mask2 = View(context)
        mask2.setBackgroundDrawable(maskDrawable)
        layout2.addView(picker2, FrameLayout.LayoutParams(matchParent, matchParent))
        layout2.addView(mask2, FrameLayout.LayoutParams(matchParent, matchParent))

        var layout3 = FrameLayout(context)
        val inflater3 = LayoutInflater.from(context)
        var outerView3 = inflater3.inflate(LayoutIds.picker_list, null, false)
        var picker3 = outerView3 as ListView
        val mask3 = View(context)
        mask3.setBackgroundDrawable(maskDrawable)
        layout3.addView(picker3, FrameLayout.LayoutParams(matchParent, matchParent))
        layout3.addView(mask3, FrameLayout.LayoutParams(matchParent, matchParent))

        var layout4 = FrameLayout(context)
        val inflater4 = LayoutInflater.from(context)
        var outerView4 = inflater4.inflate(LayoutIds.picker_list, null, false)
        var picker4 = outerView4 as ListView
        val mask4 = View(context)
        mask4.setBackgroundDrawable(maskDrawable)
        layout4.addView(picker4, FrameLayout.LayoutParams(matchParent, matchParent))
        layout4.addView(mask4, FrameLayout.LayoutParams(matchParent, matchParent))

        // Each column is 60dp wide and fills the row's height, so the four columns together span
        // 240dp.
        ll.addView(layout1, ViewGroup.LayoutParams(w60, matchParent))
        ll.addView(layout2, ViewGroup.LayoutParams(w60, matchParent))
        ll.addView(layout3, ViewGroup.LayoutParams(w60, matchParent))
        ll.addView(layout4, ViewGroup.LayoutParams(w60, matchParent))

        // Overscroll is turned off on every list. Each adapter is set here, before scrollToValue
        // below moves its list to the picker's current value.
        picker1.overScrollMode = View.OVER_SCROLL_NEVER
        picker1.adapter = specialAdapter
        picker2.overScrollMode = View.OVER_SCROLL_NEVER
        picker2.adapter = userAdapter
        picker3.overScrollMode = View.OVER_SCROLL_NEVER
        picker3.adapter = groupAdapter
        picker4.overScrollMode = View.OVER_SCROLL_NEVER
        picker4.adapter = worldAdapter

        specialAdapter.scrollToValue(picker1, that.special)
        userAdapter.scrollToValue(picker2, that.user)
        groupAdapter.scrollToValue(picker3, that.group)
        worldAdapter.scrollToValue(picker4, that.world)

        // A single listener receives all four lists, their adapters and the density. It is
        // registered on every list below.
        val listener = ScrollSyncListener(
            worldAdapter, that, picker4, picker1, specialAdapter,
            picker3, d, picker2, groupAdapter, userAdapter
        )

        picker1.setOnScrollListener(listener)
        picker2.setOnScrollListener(listener)
        picker3.setOnScrollListener(listener)
        picker4.setOnScrollListener(listener)

        // The returned names shift by one: local picker1..picker4 and mask1..mask4 become
        // picker0..picker3 and mask0..mask3. lv_width is the 6dp size and lv_height the 45dp size,
        // both in pixels.
        return PickerViews(
            picker0 = picker1, picker1 = picker2, picker2 = picker3, picker3 = picker4,
            mask0 = mask1, mask1 = mask2, mask2 = mask3, mask3 = mask4,
            tv_header = tv,
            lv_width = p1, lv_height = h45
        )


    }

}
