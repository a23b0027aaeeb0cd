/*
 * A two-state toggle on CompoundButton that paints its own track and thumb, with the label of the
 * state the thumb points to drawn centred on the thumb. onMeasure sizes the switch from the wider
 * of the on/off text layouts, onLayout pins it to the right padding edge with the vertical
 * gravity, and onDraw paints from those stored bounds plus thumbPosition, the thumb's pixel offset
 * inside the track. Touches move through idle, down and dragging modes, and release picks the
 * checked state from fling velocity or which half the thumb sits in. setChecked and onLayout snap
 * thumbPosition to an end of getThumbScrollRange(), which is only meaningful once onMeasure has
 * set switchWidth and thumbWidth.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.CompoundButton

class Switch : CompoundButton {

    /**
     * Read with !! in measuring, hit testing and drawing, so it must be non-null once init has
     * run.
     */
    private var thumbDrawable: Drawable? = null

    private var trackDrawable: Drawable? = null

    private var thumbTextPadding: Int = 0

    private var switchMinWidth: Int = 0

    private var switchPadding: Int = 0

    var textOn: String = "ON"

    var textOff: String = "OFF"

    private var touchSlop: Int = 0

    /**
     * Holds touchModeIdle, touchModeDown or touchModeDragging (0, 1, 2).
     */
    private var touchMode: Int = 0

    /**
     * At down these hold the down point; while dragging touchX moves only when the thumb itself
     * moves, so each move applies the full distance since the last thumb change.
     */
    private var touchX: Float = 0.toFloat()
    private var touchY: Float = 0.toFloat()
    /**
     * Obtained once for the view and fed every event while touchable; cleared when a touch ends
     * without a drag.
     */
    private val velocityTracker = VelocityTracker.obtain()
    private var minFlingVelocity: Int = 0
    /**
     * Thumb offset in pixels from the track's inner left edge, kept within
     * 0..getThumbScrollRange().
     */
    private var thumbPosition: Float = 0.toFloat()
    private var switchWidth: Int = 0
    private var switchHeight: Int = 0
    private var thumbWidth: Int = 0
    /**
     * Switch bounds written by onLayout and read by isThumbHit and onDraw.
     */
    private var switchLeft: Int = 0
    private var switchTop: Int = 0
    private var switchRight: Int = 0
    private var switchBottom: Int = 0
    private var textColors: ColorStateList? = null
    /**
     * Built on the first measure and then kept, so they hold textOn and textOff as they were at
     * that point.
     */
    private var onLayout: Layout? = null
    private var offLayout: Layout? = null
    private val tempRect = Rect()
    private val touchModeIdle = 0
    private val touchModeDown = 1
    private val touchModeDragging = 2
    /**
     * When true, touches skip the drag logic and every setChecked call is ignored.
     */
    private var untouchable = false
    private val checkedStateSet = intArrayOf(R.attr.state_checked)
    private var textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        init()
    }

    private fun init() {
        // Throws if the context is null or getApp returns null.
        val app = context?.let { getApp(it) }!!
        val resources = this.resources
        val density = resources.displayMetrics.density
        val scaleDensity = resources.displayMetrics.scaledDensity

        thumbDrawable = getDrawable(app, Drawables.SWITCH_THUMB)
        trackDrawable = getDrawable(app, Drawables.SWITCH_TRACK)
        // At density 2.0 this gives 24 px, with a 192 px minimum width and 32 px of switch
        // padding.
        thumbTextPadding = Math.round(12 * density)
        switchMinWidth = Math.round(96 * density)
        switchPadding = Math.round(16 * density)
        val paddingHorizontal = Math.round(4 * density)
        // 4 dp of padding on the left and 20 dp on the right.
        setPadding(paddingHorizontal, 0, paddingHorizontal * 5, 0)
        textColors = getColorStateList(app, ColorStateLists.DARK)
        textPaint.density = density
        textPaint.textSize = 15 * scaleDensity
        textPaint.typeface = Typeface.DEFAULT
        setTextColor(getColorStateList(app, ColorStateLists.DARK))
        val config = ViewConfiguration.get(app)
        this.touchSlop = config!!.scaledTouchSlop
        this.minFlingVelocity = config.scaledMinimumFlingVelocity
        refreshDrawableState()
        // Reassigning runs the overridden setChecked so thumbPosition follows the initial state;
        // onLayout snaps it again once sizes are known.
        isChecked = isChecked
        isFocusable = false
        isClickable = true
    }

    /**
     * Key-down of Enter or D-pad centre toggles the state, and the event still goes on to the
     * superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val key = event?.keyCode
            if (key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_DPAD_CENTER) isChecked = !isChecked
        }
        return super.dispatchKeyEvent(event)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        if (this.onLayout == null)
            this.onLayout = createLayout(this.textOn)
        if (this.offLayout == null)
            this.offLayout = createLayout(this.textOff)

        trackDrawable!!.getPadding(tempRect)
        val textWidth = Math.max(this.onLayout!!.width, this.offLayout!!.width)
        // Track padding counts once and thumb padding four times. With text width 40, thumb
        // padding 24 and track padding 6+6: 80+96+12 = 188, under a 192 minimum, so 192. The thumb
        // is then 40+48 = 88 wide.
        val minTextSize = Math.max(this.switchMinWidth, 2 * textWidth + 4 * this.thumbTextPadding + tempRect.left + tempRect.right)
        val drawableHeight = this.trackDrawable!!.intrinsicHeight
        this.thumbWidth = textWidth + 2 * this.thumbTextPadding

        var measuredWidth = 0
        var measureHeight = 0


        when (widthMode) {
            View.MeasureSpec.EXACTLY -> measuredWidth = widthSize
            View.MeasureSpec.AT_MOST -> measuredWidth = Math.min(widthSize, minTextSize)
            View.MeasureSpec.UNSPECIFIED -> measuredWidth = minTextSize
        }
        when (heightMode) {
            View.MeasureSpec.EXACTLY -> measureHeight = heightSize
            View.MeasureSpec.AT_MOST -> measureHeight = Math.min(heightSize, drawableHeight)
            View.MeasureSpec.UNSPECIFIED -> measureHeight = drawableHeight
        }
        this.switchWidth = measuredWidth
        this.switchHeight = measureHeight
        // The superclass measures the text using getCompoundPaddingRight, which adds switchWidth.
        // The height is then raised to the switch height if the text alone is shorter.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight < measureHeight)
            setMeasuredDimension(this.measuredWidth, measureHeight)
    }

    private fun createLayout(text: CharSequence) : Layout {
        // The width is the ceiling of the text's desired width, so the label lays out on one line.
        return StaticLayout(text,
                this.textPaint, Math.ceil(Layout.getDesiredWidth(text, this.textPaint).toDouble()).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
    }

    // Whether the point lies on the thumb, widened by the touch slop on every side.
    private fun isThumbHit(x: Float, y: Float) : Boolean {
        thumbDrawable!!.getPadding(tempRect)
        val top = switchTop - touchSlop
        // Rounding thumbPosition+0.5 matches onDraw's thumbPos, so the hit area follows the drawn
        // thumb.
        val left = switchLeft + Math.round(thumbPosition + 0.5f) - touchSlop
        val right = left + thumbWidth + tempRect.left + tempRect.right + touchSlop
        val bottom = switchBottom + touchSlop
        return x > left && x < right && y > top && y < bottom
    }

    fun setUnTouchable(untouchable: Boolean) {
        this.untouchable = untouchable
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Null events and an untouchable switch go straight to CompoundButton handling.
        if (untouchable || event == null) return super.onTouchEvent(event)
        velocityTracker.addMovement(event)

        when (event.actionMasked) {
            // A drag is armed only if the view is enabled and the press lands on the thumb. Either
            // way the event falls through to super, so a plain tap can still toggle by click.
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                if (isEnabled && isThumbHit(x, y)) {
                    touchMode = touchModeDown
                    touchX = x
                    touchY = y
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchMode == touchModeIdle) return super.onTouchEvent(event)
                when (touchMode) {
                    touchModeDown -> {
                        val x = event.x
                        val y = event.y
                        // With a slop of 8, moving from x=100 to x=109 (9 > 8) starts dragging and
                        // stops the parent intercepting, so a scrolling container cannot take the
                        // gesture.
                        if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
                            touchMode = touchModeDragging
                            parent?.requestDisallowInterceptTouchEvent(true)
                            touchX = x
                            touchY = y
                            return true
                        }
                    }

                    touchModeDragging -> {
                        val x = event.x
                        val dx = x - touchX
                        // Clamped to the scroll range. With range 80, position 70 and dx 20, the
                        // thumb stops at 80.
                        val newPos = Math.max(0f, Math.min(thumbPosition + dx, getThumbScrollRange().toFloat()))
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos
                            touchX = x
                            invalidate()
                        }
                        return true
                    }

                    else -> {

                    }
                }

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (touchMode) {
                    // A drag release is consumed here and never reaches super, so it does not also
                    // register as a click.
                    touchModeDragging -> {
                        handleTouchRelease(event)
                        return true
                    }
                    else -> {
                        // Without a drag the touch resets and falls through to super, which
                        // handles the tap.
                        touchMode = touchModeIdle
                        velocityTracker.clear()
                    }
                }
            }

            else -> {
                return super.onTouchEvent(event)
            }
        }

        return super.onTouchEvent(event)
    }

    private fun cancelTouch(event: MotionEvent?) {
        // A cancel copy is sent to super so CompoundButton clears its pressed state without
        // treating the gesture as a click.
        val cancel = MotionEvent.obtain(event)!!
        cancel.action = MotionEvent.ACTION_CANCEL
        super.onTouchEvent(cancel)
        cancel.recycle()
    }

    private fun handleTouchRelease(event: MotionEvent?) {
        touchMode = touchModeIdle
        // The decision is read before cancelTouch runs. Only an ACTION_UP on an enabled view
        // commits; a cancel re-applies the current state, which snaps the thumb back.
        val commitChange = event?.action == MotionEvent.ACTION_UP && isEnabled
        cancelTouch(event)
        if (commitChange) {
            velocityTracker.computeCurrentVelocity(1000)
            val xvel = velocityTracker.xVelocity
            // Velocity is in px/s. Above the minimum fling speed the direction decides, with
            // rightward meaning checked; slower releases use the half the thumb rests in.
            val newState = if (Math.abs(xvel) > minFlingVelocity) {
                xvel > 0
            } else {
                getTargetCheckedState()
            }
            applyCheckedState(newState)
        } else {
            applyCheckedState(isChecked)
        }
    }

    private fun applyCheckedState(newCheckedState: Boolean) {
        isChecked = newCheckedState
    }

    private fun getTargetCheckedState() : Boolean {
        // Integer halving: with range 80 a position of 40 or more means checked, and with range 81
        // the threshold is still 40.
        return thumbPosition >= getThumbScrollRange() / 2
    }

    override fun setChecked(checked: Boolean) {
        // While untouchable, calls from code are dropped as well as touches.
        if (!untouchable) {
            super.setChecked(checked)
            thumbPosition = (if (checked) getThumbScrollRange() else 0).toFloat()
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var offset = 0
        var size = 0
        // Snapped here because the scroll range may have changed with the new size.
        thumbPosition = (if (isChecked) getThumbScrollRange() else 0).toFloat()
        // The switch's right edge sits at the right padding edge, and it extends switchWidth to
        // the left.
        val switchRight = width - paddingRight
        val switchLeft = switchRight - switchWidth
        val gravity = gravity
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                val switchTop = paddingTop
                offset = switchTop
                size = offset + switchHeight
            }
            Gravity.CENTER_VERTICAL -> {
                // Height 100, no vertical padding and a switch height of 40 give (0+100)/2-20 =
                // 30.
                val switchTop = (paddingTop + height - paddingBottom) / 2 - switchHeight / 2
                offset = switchTop
                size = offset + switchHeight
            }
            Gravity.BOTTOM -> {
                val switchBottom = height - paddingBottom
                size = switchBottom
                offset = switchBottom - switchHeight
            }
            else -> {
                // Any other vertical gravity leaves top and bottom at 0, so the switch gets no
                // height.
                size = 0
                offset = 0
            }
        }
        this.switchLeft = switchLeft
        this.switchTop = offset
        this.switchBottom = size
        this.switchRight = switchRight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val switchLeft = this.switchLeft
        val switchTop = this.switchTop
        val switchRight = this.switchRight
        val switchBottom = this.switchBottom
        // The track fills the whole switch bounds.
        this.trackDrawable!!.setBounds(switchLeft, switchTop, switchRight, switchBottom)
        this.trackDrawable!!.draw(canvas)
        canvas?.save()
        this.trackDrawable!!.getPadding(this.tempRect)
        val switchInnerLeft = switchLeft + this.tempRect.left
        val switchInnerTop = this.tempRect.top + switchTop
        val switchInnerRight = switchRight - this.tempRect.right
        val switchInnerBottom = switchBottom - this.tempRect.bottom
        // Clipped horizontally to the track's inner edges, so the thumb's padded bounds cannot
        // paint over the track border.
        canvas?.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom)
        this.thumbDrawable!!.getPadding(this.tempRect)
        val thumbPos = Math.round(thumbPosition + 0.5f).toInt()
        // The thumb's bounds reach outward by the thumb drawable's own padding on each side.
        val thumbLeft = switchInnerLeft - this.tempRect.left + thumbPos
        val thumbRight = switchInnerLeft + thumbPos + this.thumbWidth + this.tempRect.right
        this.thumbDrawable!!.setBounds(thumbLeft, switchTop, thumbRight, switchBottom)
        this.thumbDrawable!!.draw(canvas)
        val colors = textColors
        if (colors != null)
            textPaint.color = colors.getColorForState(drawableState, colors.defaultColor)
        textPaint.drawableState = drawableState
        // The label follows getTargetCheckedState, so during a drag the text flips once the thumb
        // passes halfway.
        val layout = (if (getTargetCheckedState()) onLayout else offLayout)!!
        // Centres the layout on the thumb. With a thumb spanning 10..98 and a layout width of 40,
        // the text starts at 54-20 = 34.
        canvas?.translate(((thumbLeft + thumbRight) / 2 - layout.width / 2).toFloat(), ((switchInnerTop + switchInnerBottom) / 2 - layout.height / 2).toFloat())
        layout.draw(canvas)
        canvas?.restore()
    }

    override fun getCompoundPaddingRight(): Int {
        // Reserves the switch width at the right so the text cannot run under it, plus
        // switchPadding when there is text.
        val padding = super.getCompoundPaddingRight() + this.switchWidth
        return if (TextUtils.isEmpty(this.text)) {
            padding
        } else {
            padding + this.switchPadding
        }
    }

    private fun getThumbScrollRange() : Int {
        trackDrawable!!.getPadding(this.tempRect)
        // With switchWidth 192, thumbWidth 88 and track padding 6+6, the thumb can travel 92 px.
        return switchWidth - thumbWidth - tempRect.left - tempRect.right
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // Asks the superclass for a state array with one slot more than requested and returns it
        // as given.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        return drawableState
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val myDrawableState = drawableState
        // The thumb and track receive the view's current state, so their state-specific images are
        // shown.
        thumbDrawable!!.state = myDrawableState
        trackDrawable!!.state = myDrawableState
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Lets the thumb and track drawables invalidate this view as well as the superclass's own
        // drawables.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable
    }
}
