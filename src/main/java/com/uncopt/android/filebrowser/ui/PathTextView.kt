/*
 * A single-line TextView that either shows a plugin name or the app label for a "list" uri, or
 * shows a uri that TextTransform reshapes to fit the width it is given. setUri picks the mode,
 * stores the query-free uri in mUri and sets mConverted. onMeasure sizes the view from the full
 * converted text and one line of font height. onLayout then converts mUri again for the real inner
 * width and sets that as the text. The menu item is enabled only in converted mode.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.RobotoTypefaceHolder
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.uri.UriUtils

open class PathTextView(
    context: Context,
    attrs: AttributeSet?

) : TextView(context, attrs), MenuItemView {
    override val menuItem = MenuItem(0, context.getString(StringRes.app_label),
            View.VISIBLE, false, -1, MenuVisibility.ALWAYS)

    /**
     * The view must be created with an Activity context, or this cast throws.
     */
    protected val mTransform = TextTransform(context as Activity, this)

    /** The real uri. */
    var mUri: String = PluginManager.listUri

    /** Was the text converted from real uri. */
    private var mConverted = false

    init {
        setEllipsize(null);
        setHorizontallyScrolling(true);
        setFocusable(true);
        setFocusableInTouchMode(false);
        // Runs the initial mUri through the same path as any later setUri call.
        setUri(mUri)
    }

    open fun setUri(originalUri: String) {
        // If stripQuery yields null, the uri is used unchanged.
        val plainUri = UriUtils.instance.stripQuery(originalUri) ?: originalUri
        val context = getContext()
        if (isListUri(plainUri)) {
            menuItem.setEnabled(false)
            mConverted = false
            this.mUri = plainUri
            setTypeface(Typeface.DEFAULT)
            setBackgroundResource(0)
            val plugin = PluginManager.getPluginForUri(plainUri)
            // In list mode the text is set here once, and onLayout leaves it alone because
            // mConverted is false.
            setText(plugin?.getName() ?: context.resources.getString(StringRes.app_label))
            setFocusable(false)
        } else {
            menuItem.setEnabled(true)
            mConverted = true
            setTypeface(RobotoTypefaceHolder.loadTypeface(context))
            setBackgroundResource(getBackgroundResource())
            this.mUri = plainUri
            setFocusable(true)
            // In converted mode the text is only set in onLayout, so a layout pass is needed
            // before the new uri shows.
            requestLayout() // Need to re-calc layout
        }
    }

    protected open fun getBackgroundResource() = 0

    private var linkify = false

    protected open fun getLinkify() = linkify

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec);
        var widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
            // With no width limit, the path is converted for a huge width so its full length is
            // measured.
            val plainPath = if (mConverted) mTransform.convert(mUri, 999999, false) else getText()
            val textPaint = layout?.paint ?: getPaint()
            val w = Layout.getDesiredWidth(plainPath, textPaint)
            // For example, a desired width of 120.3 becomes 121 plus 1, then the padding is added.
            widthSize = Math.ceil(w.toDouble()).toInt() + 1 + getTotalPaddingLeft() + getTotalPaddingRight()
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec);
        var heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Under UNSPECIFIED, the single-line height always wins over this value, while AT_MOST
            // caps it at the given size.
            var desiredHeight = 999999
            if (heightMode == MeasureSpec.AT_MOST) {
                desiredHeight = heightSize
            }
            // Single line height (ascent is negative)
            val fm = getPaint().fontMetricsInt
            desiredHeight = Math.min(desiredHeight, fm.descent - fm.ascent + 1)
            heightSize = desiredHeight
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (right - left > 0 && mConverted) {
            // The width passed excludes padding: a 300px view with 16px padding on each side
            // converts for 268px.
            val convertedUri = mTransform.convert(mUri, right - left - totalPaddingLeft - totalPaddingRight, getLinkify())
            setText(convertedUri)
        }
    }

    protected open fun isListUri(uri: String): Boolean {
        val path = UriUtils.instance.stripQuery(uri)
        // A uri counts as a list uri when its first path segment, after the query is removed, is
        // "list".
        return UriUtils.instance.getFirstPathSegment(path) == "list"
    }
}
