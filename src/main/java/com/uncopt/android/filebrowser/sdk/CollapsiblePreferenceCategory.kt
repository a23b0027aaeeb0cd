/*
 * A preference category that starts collapsed and, while collapsed, reports no children, so the
 * list hides them; its bound view shows a down or up arrow for the current state. toggle flips the
 * flag and calls notifyHierarchyChanged so the list rebuilds and binds again, while
 * realPreferenceCount still gives the true child count.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.preference.Preference
import android.preference.PreferenceCategory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.findView

class CollapsiblePreferenceCategory(context: Context?, attrs: AttributeSet?) : PreferenceCategory(context, attrs) {
    /**
     * Drawable resource of the category icon; 0 hides the icon.
     */
    var iconR: Int = 0

    private var collapsed: Boolean

    init {
        collapsed = true
        val app = if (context != null) getApp(context) else null
        // Construction fails when getApp yields nothing, because the layout id comes from the app.
        if (app == null) throw NullPointerException()
        layoutResource = app.getLayoutId(Layouts.COLLAPSIBLE_PREFERENCE_CATEGORY)
    }

    /**
     * Ordering goes by order value only.
     */
    override fun compareTo(other: Preference): Int {
        return order.compareTo(other.order)
    }

    /**
     * Always reported enabled, whatever setEnabled was given.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    fun toggle() {
        collapsed = !collapsed
        notifyHierarchyChanged()
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        val context = context
        val app: Application? = if (context != null) getApp(context) else null
        if (app == null) throw NullPointerException()
        val icon = if (view != null) view.findView(android.R.id.icon) as ImageView? else null
        if (iconR == 0) {
            icon?.visibility = View.GONE
        } else {
            icon?.setImageDrawable(app.getDrawable(iconR, 40))
            icon?.visibility = View.VISIBLE
        }

        // set up icon1
        val icon1 = if (view != null) view.findView(android.R.id.icon1) as ImageView? else null
        if (collapsed) {
            icon1?.setImageDrawable(app.getDrawable(Drawables.IC_MENU_DOWN, 48))
        } else {
            icon1?.setImageDrawable(app.getDrawable(Drawables.IC_MENU_UP, 48))
        }
    }

    val realPreferenceCount: Int
        get() = super.getPreferenceCount()

    /**
     * Returning 0 while collapsed hides the children from the list without removing them.
     */
    override fun getPreferenceCount(): Int {
        return if (collapsed) 0 else super.getPreferenceCount()
    }
}
