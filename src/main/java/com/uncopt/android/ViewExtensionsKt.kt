/*
 * Finds views with an unchecked cast to the caller's type, builds layout params for common
 * layouts, and detaches drawable callbacks across a view tree. The @JvmName top-level functions
 * and the two objects forward to the extensions for callers without extension syntax.
 */
package com.uncopt.android

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

@Suppress("UNCHECKED_CAST")
inline fun <T : View> View.findView(id: Int): T = findViewById<View>(id) as T

@JvmName("findViewOf") fun <T : View> findView(view: View, id: Int): T = view.findView(id)

@Suppress("UNCHECKED_CAST")
inline fun <T : View> Dialog.findView(id: Int): T = findViewById<View>(id) as T

@JvmName("findViewOf") fun <T : View> findView(dialog: Dialog, id: Int): T = dialog.findView(id)

@Suppress("UNCHECKED_CAST")
inline fun <T : View> Activity.findView(id: Int): T = findViewById<View>(id) as T

@JvmName("findViewOf") fun <T : View> findView(activity: Activity, id: Int): T = activity.findView(id)

object ViewUtils {
    // Returns plain View, so callers cast the result themselves.
    fun findView(view: View, id: Int): View = view.findView(id)
}

object ViewFinder {
    fun find(view: View, id: Int): View = view.findView(id)
}

inline fun LinearLayout.createLinearLayoutParams(width: Int, height: Int, weight: Float = 0F)
        = LinearLayout.LayoutParams(width, height, weight)

@JvmName("createLinearLayoutParamsOf")
fun createLinearLayoutParams(layout: LinearLayout, width: Int, height: Int, weight: Number = 0F) =
        layout.createLinearLayoutParams(width, height, weight.toFloat())

@Suppress("NOTHING_TO_INLINE")
inline fun RelativeLayout.createRelativeLayoutParams(width: Int, height: Int, vararg rules: Int) =
        RelativeLayout.LayoutParams(width, height).apply {
            rules.forEach {
                // Each rule is added with addRule(verb) and no anchor view, so only rules that
                // need no anchor fit here.
                addRule(it)
            }
        }

inline fun FrameLayout.createFrameLayoutParams(width: Int, height: Int, gravity: Int = Gravity.CENTER)
        = FrameLayout.LayoutParams(width, height, gravity)

inline fun ViewGroup.createMarginLayoutParams(width: Int, height: Int) = ViewGroup.MarginLayoutParams(width, height)

@Suppress("NOTHING_TO_INLINE")
inline fun ViewGroup.MarginLayoutParams.setMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
        apply { setMargins(left, top, right, bottom) }

/**
 * Children are released first, then removed, so the whole subtree loses its callbacks before it is
 * detached.
 */
fun View.releaseDrawables() {
    background?.callback = null
    if (this is ImageView) {
        drawable?.callback = null
    } else if (this is TextView) {
        compoundDrawables.forEach {
            it?.callback = null
        }
    } else if (this is ViewGroup) {
        // With no children the range 0..-1 is empty and the loop does nothing.
        for (i in 0..childCount - 1) {
            getChildAt(i)?.releaseDrawables()
        }
        // AdapterView throws UnsupportedOperationException from removeAllViews, so its children
        // stay attached.
        if (this !is AdapterView<*>) {
            removeAllViews()
        }
    }
}

@JvmName("releaseDrawablesOf") fun releaseDrawables(view: View) = view.releaseDrawables()
