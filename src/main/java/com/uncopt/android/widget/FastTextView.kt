/*
 * Draws text as one View, breaking it into at most maxLines lines itself and drawing each line
 * with Canvas.drawText through one shared TextPaint. Setters change the paint, text or limits and
 * set the cached starts and ends arrays to null. layoutText rebuilds them lazily on the next draw
 * or touch, together with the ellipsized last line, the line height and the first baseline.
 * onMeasure sizes the view from minLines and a single-line measurement of the text. A non-null
 * link underlines the text, and a press that lands on a drawn line posts a long-press callback
 * that ACTION_UP or ACTION_CANCEL removes.
 */
package com.uncopt.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextUtils.TruncateAt
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.uncopt.android.filebrowser.FastTextViewStyleable
import com.uncopt.android.filebrowser.ViewIds

open class FastTextView
constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    // When non-null, the paint underlines the text and onTouchEvent hit-tests presses; setText
    // sets it back to null, so a link must be set after the text.
    private var link: String? = null

    private val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var text: CharSequence = ""
    private var gravity = 0
    private var minLines: Int = 1
    private var maxLines: Int = 1
    // Per-slot start index and exclusive visible end, both sized maxLines; null means layoutText
    // must rebuild them. An end of -1 marks a blank slot.
    private var starts: IntArray? = null
    private var ends: IntArray? = null
    private var textColor: ColorStateList = ColorStateList.valueOf(Color.WHITE)
    // Tail of the text from the last slot's start, ellipsized to the last line's width; drawn in
    // place of the raw range when the text runs past maxLines.
    private var ellipsizedLastLine: CharSequence = ""
    // Baseline origin of the first slot; each later slot is lineHeight lower.
    private var drawX: Float = 0.toFloat()
    private var drawY: Float = 0.toFloat()
    private var lineWidth: Float = 0.toFloat()
    private var lineHeight: Float = 0.toFloat()
    private var truncateAt: TruncateAt? = null
    // Width held back on the last line, both when breaking it and when ellipsizing it.
    private var ellipsizePadding: Float = 0.toFloat()
    private var lineSpacingMultiplier: Float = 1.toFloat()
    private var lineSpacingExtra: Float = 0.toFloat()

    // Height in onMeasure and lineHeight in layoutText both use the spacing, so this needs both a
    // fresh layout and a redraw.
    fun setLineSpacing(add: Float, mult: Float) {
        lineSpacingMultiplier = mult
        lineSpacingExtra = add
        starts = null
        ends = null
        requestLayout()
        invalidate()
    }

    fun setText(text: Int) {
        setText(resources.getString(text))
    }

    // Null counts as a change only when the current text is non-empty, so setText(null) on empty
    // text does nothing. New text also drops the link and its underline.
    fun setText(text: CharSequence?) {
        if (text == null && this.text.isNotEmpty() || text != null && text != this.text) {
            this.text = text ?: ""
            if (link != null) {
                link = null
                paint.isUnderlineText = false
            }
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    fun setTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    // The size is converted to pixels with the display metrics; the one-argument overload uses SP.
    fun setTextSize(unit: Int, size: Float) {
        val newSize = TypedValue
                .applyDimension(unit, size, context.resources.displayMetrics)
        if (paint.textSize != newSize) {
            paint.textSize = newSize
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    // Colour does not change line geometry, so only a redraw is needed; 0 is the fallback when no
    // state matches.
    fun setTextColor(color: ColorStateList) {
        textColor = color
        paint.color = textColor.getColorForState(drawableState, 0)
        invalidate()
    }

    // maxLines is raised when needed so that minLines <= maxLines always holds after the call.
    fun setMinLines(minLines: Int) {
        if (minLines < 1) {
            throw IllegalArgumentException()
        }

        if (this.minLines != minLines) {
            this.minLines = minLines
            if (maxLines < this.minLines) {
                this.maxLines = minLines
            }
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    // Values below the current minLines throw, so callers that raise both limits must set maxLines
    // first.
    fun setMaxLines(maxLines: Int) {
        if (maxLines < minLines) {
            throw IllegalArgumentException()
        }

        if (this.maxLines != maxLines) {
            this.maxLines = maxLines
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    // A missing axis defaults to LEFT or TOP. Any horizontal value other than LEFT or RIGHT, such
    // as CENTER_HORIZONTAL or FILL_HORIZONTAL, aligns the paint to CENTER. Measured size does not
    // depend on gravity, so clearing the cache and redrawing is enough.
    fun setGravity(gravity: Int) {
        var gravity = gravity
        if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == 0) {
            gravity = gravity or Gravity.LEFT
        }
        if (gravity and Gravity.VERTICAL_GRAVITY_MASK == 0) {
            gravity = gravity or Gravity.TOP
        }
        if (gravity != this.gravity) {
            this.gravity = gravity
            val hGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
            paint.textAlign =
                    if (hGravity == Gravity.LEFT) Paint.Align.LEFT else if (hGravity == Gravity.RIGHT) Paint.Align.RIGHT else Paint.Align.CENTER
            starts = null
            ends = null
            invalidate()
        }
    }

    fun getGravity(): Int {
        return gravity
    }

    // Underline and pending long presses change only when switching between null and non-null;
    // replacing one link with another keeps both.
    fun setLink(link: String?) {
        if (link != this.link) {
            if (link == null != (this.link == null)) {
                paint.isUnderlineText = link != null
                removeCallbacks(longPressCallback)
                invalidate()
            }
            this.link = link
        }
    }

    // Only a stateful colour list can give a different colour per state, so others skip the
    // lookup.
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (textColor.isStateful) {
            val newColor = textColor.getColorForState(drawableState, 0)
            if (newColor != paint.color) {
                paint.color = newColor
                invalidate()
            }
        }
    }

    // Width and height are each computed only when the parent does not fix them.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // AT_MOST with non-empty text keeps the offered width. UNSPECIFIED measures the whole text
        // as one line, capped at the screen width, plus 1 px for rounding and the padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (text.isEmpty()) {
                widthSize = 0
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                val measuredWidth = FloatArray(1)
                val maxWidth = screenWidth.toFloat()
                paint.breakText(text.toString(), true, maxWidth, measuredWidth)
                widthSize = measuredWidth[0].toInt() + 1 + paddingLeft + paddingRight
            }
        }

        // fontMetrics.top is negative, so -top + bottom is the full height of one line. AT_MOST
        // takes the smaller of the offered and needed height.
        if (heightMode != MeasureSpec.EXACTLY) {
            val metrics = paint.fontMetrics
            val spaceSize = metrics.leading * lineSpacingMultiplier + lineSpacingExtra
            val lineTop = -metrics.top
            val lineBottom = metrics.bottom
            // Height follows minLines only. Spacing is added for the minLines - 1 gaps between
            // lines: minLines 3, line height 20 and spacing 4 give ceil(60 + 2 * 4) = 68.
            val minHeight =
                    Math.ceil((lineTop + lineBottom).toDouble() * minLines + (minLines - 1) * spaceSize).toInt()
            val measuredHeight = minHeight + paddingTop + paddingBottom
            heightSize =
                    if (heightMode == MeasureSpec.UNSPECIFIED) measuredHeight else Math.min(heightSize, measuredHeight)
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    // layoutText gives the slot count. Each slot is drawn at the current baseline, which then
    // moves down by lineHeight.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isNotEmpty()) {
            val lineCount = layoutText()
            val starts = starts!!
            val ends = ends!!
            var y = drawY
            val x = drawX

            var i = 0
            while (i < lineCount) {
                val start = starts[i]
                val end = ends[i]
                // Blank (-1) slots and slots never written (left at 0) are not drawn, but y still
                // advances past them.
                if (end > 0) {
                    i++
                    if (i == lineCount) {
                        // The last slot draws the raw range when it reaches the end of the
                        // text or comes before slot maxLines. Otherwise the text runs past
                        // maxLines, and the precomputed ellipsized line is drawn instead.
                        if (end == text.length || i < maxLines) {
                            canvas?.drawText(text, start, end, x, y, paint)
                        } else {
                            canvas?.drawText(
                                ellipsizedLastLine,
                                0,
                                ellipsizedLastLine.length,
                                x,
                                y,
                                paint
                            )
                        }
                        break
                    } else {
                        canvas?.drawText(text, start, end, x, y, paint)
                    }
                } else {
                    i++
                    if (i == lineCount) {
                        break
                    }
                }
                y += lineHeight
            }
        }
    }

    // A new size changes the line width and vertical placement, so the cache is cleared here.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        starts = null
        ends = null
    }

    // A null truncateAt returns the line unchanged; MARQUEE selects ellipsizeWithDots instead of a
    // platform ellipsis mode.
    private fun ellipsizeLine(line: CharSequence, paint: TextPaint, availWidth: Float): CharSequence {
        val at = truncateAt ?: return line
        return if (at == TruncateAt.MARQUEE) {
            ellipsizeWithDots(line, paint, availWidth)
        } else {
            TextUtils.ellipsize(line, paint, availWidth, at)
        }
    }

    // Keeps a short suffix after the last dot and ellipsizes only the part before it. For
    // "report.pdf" (length 10, dot at 6), 10 - 6 = 4 is not > 4, so "pdf" is kept whole. "report."
    // is then ellipsized into availWidth minus the width of "pdf".
    private fun ellipsizeWithDots(line: CharSequence, paint: TextPaint, availWidth: Float): CharSequence {
        var lastDotIndex = line.length
        while (--lastDotIndex >= 0) {
            if (line[lastDotIndex] == '.') {
                break
            }
        }
        // A dot at index 0 (as in ".bashrc"), a trailing dot, no dot at all, or a suffix of four
        // or more characters all fall back to a plain END ellipsis.
        val lastIsDot = lastDotIndex > 0 && lastDotIndex != line.length - 1
        val noDotsNeeded = !lastIsDot || line.length - lastDotIndex > 4
        if (noDotsNeeded) {
            return TextUtils.ellipsize(line, paint, availWidth, TruncateAt.END)
        }

        // If the suffix alone is wider than the space, it cannot be kept, so the whole line is
        // ellipsized at the end.
        val dotsWidth = this.paint.measureText(line, lastDotIndex + 1, line.length)
        if (dotsWidth > availWidth) {
            return TextUtils.ellipsize(line, paint, availWidth, TruncateAt.END)
        }

        return StringBuilder(line.length)
                .append(TextUtils.ellipsize(line.subSequence(0, lastDotIndex + 1), paint, availWidth - dotsWidth, TruncateAt.END))
                .append(line, lastDotIndex + 1, line.length)
                .toString()
    }

    // A cold cache is rebuilt. Each slot takes the text up to the next newline, cut down by
    // breakLine to the line width. The last slot's width is reduced by ellipsizePadding. The
    // visible end then has trailing whitespace trimmed. The loop stops when the text is used up or
    // maxLines slots are filled, and the filled slot count is returned.
    private fun layoutText(): Int {
        if (ends == null) {
            val paddingLeft = paddingLeft.toFloat()
            val paddingTop = paddingTop.toFloat()
            val lineWidth = (width - paddingLeft - paddingRight)
            val length = text.length
            // Slots the loop never reaches keep 0 in ends.
            val starts = IntArray(maxLines)
            val ends = IntArray(maxLines)
            var start = 0
            var i = 0
            while (i < maxLines) {
                // breakLine returns a length, so adding start gives the absolute end.
                var lineBreak = findLineBreak(text, start, length)
                val end =
                    breakLine(paint, text, start, lineBreak, if (i + 1 == maxLines) lineWidth - ellipsizePadding else lineWidth) + start
                lineBreak = end
                // Trailing spaces and the newline itself are kept out of the drawn range, so "ab
                // \n" draws only "ab".
                while (lineBreak > start && isWhitespace(text[lineBreak - 1])) {
                    lineBreak = lineBreak - 1
                }
                // A slot with nothing visible becomes -1.
                if (lineBreak == start) {
                    lineBreak = -1
                }
                starts[i] = start
                ends[i] = lineBreak
                i++
                start = end
                // Skipping leading whitespace also swallows runs of newlines, so "a\n\nb" lays out
                // as two lines, not three.
                while (start < length && isWhitespace(text[start])) {
                    ++start
                }
                if (start == length) {
                    break
                }
            }

            // Blank slots up to minLines count in the returned total, so the vertical placement
            // reserves room for minLines lines.
            while (i < minLines) {
                ends[i] = -1
                ++i
            }

            val lastStart = starts[maxLines - 1]
            this.ellipsizedLastLine =
                    if (ends[maxLines - 1] == -1) "" else ellipsizeLine(
                        text.subSequence(
                            lastStart,
                            length
                        ), paint, lineWidth - ellipsizePadding
                    )
            this.starts = starts
            this.ends = ends
            val metrics = paint.fontMetrics
            val top = metrics.top
            val bottom = metrics.bottom
            val spaceSize = metrics.leading * lineSpacingMultiplier + lineSpacingExtra
            this.lineWidth = lineWidth
            // top is negative, so bottom - top is one line's full height, plus the spacing between
            // lines.
            this.lineHeight = bottom - top + spaceSize
            val hGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
            // drawX matches the paint alignment. With paddingLeft 10 and a 180 px line width,
            // centred text is anchored at 10 + 90 = 100.
            this.drawX =
                    paddingLeft + if (hGravity == Gravity.LEFT) 0f else if (hGravity == Gravity.RIGHT) lineWidth else lineWidth / 2
            val vGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
            // BOTTOM puts the last slot's descent at height - paddingBottom. With height 100, top
            // -16, bottom 4, no spacing and 2 slots, the first baseline is 100 - 8 - 16 = 76 and
            // the second is 96. The centred case places that same block midway in the content
            // area.
            this.drawY =
                    if (vGravity == Gravity.TOP)
                        -top + paddingTop
                    else if (vGravity == Gravity.BOTTOM)
                        height - metrics.bottom * i + (top - spaceSize) * (i - 1) - paddingBottom
                    else
                        (height - paddingTop - paddingBottom + (top - metrics.bottom) * i - (i - 1) * spaceSize) / 2 - top + paddingTop
            return i
        }
        // A warm cache recovers the count from ends alone, without measuring text again.
        var lines = maxLines
        val textEmpty = text.isEmpty()
        // The result is minLines for empty text, equal limits or a blank slot minLines. Otherwise
        // it is one less than the index of the first -1 slot past minLines, or maxLines when none
        // is found.
        if (!textEmpty && maxLines != minLines && ends!![minLines] != -1) {
            var i = minLines + 1
            val j = ends!!.size - 1
            while (i <= j) {
                if (ends!![i] == -1) {
                    lines = i - 1
                    break
                }
                if (i == j) {
                    break
                }
                ++i
            }
        } else {
            lines = minLines
        }
        return lines
    }

    // Takes the pixel bounds of the drawn string, grows them by the window touch slop plus 1 on
    // every side, and moves them to the line's anchor. They sit left of, right of or centred on
    // lineX to follow the paint alignment. The vertical offset is relative to the baseline lineY.
    private fun hitTestLine(x: Float, y: Float, lineX: Float, lineY: Float, ellipsizedText: CharSequence): Boolean {
        val bounds = Rect()
        paint.getTextBounds(ellipsizedText.toString(), 0, ellipsizedText.length, bounds)
        val tolerance = ViewConfiguration.get(context)?.scaledWindowTouchSlop ?: 0
        bounds.inset(-(tolerance + 1), -(tolerance + 1))
        val intY = Math.round(lineY) + bounds.top
        val hGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        if (hGravity == Gravity.LEFT) {
            bounds.offsetTo(lineX.toInt(), intY)
        } else if (hGravity == Gravity.RIGHT) {
            bounds.offsetTo(lineX.toInt() - bounds.width(), intY)
        } else {
            bounds.offsetTo(lineX.toInt() - bounds.width() / 2, intY)
        }
        return bounds.contains(Math.round(x), Math.round(y))
    }

    // Padding changes the line width and origin, so the cache is dropped before super applies it.
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        starts = null
        ends = null
        super.setPadding(left, top, right, bottom)
    }

    // These keys call the setters instead of storing a tag. A value of the wrong type turns into
    // null through as?, which clears the text, the typeface or the link.
    override fun setTag(key: Int, tag: Any?) {
        when {
            key == ViewIds.fasttextview_text -> setText(tag as? CharSequence)
            key == ViewIds.fasttextview_typeface -> setTypeface(tag as? Typeface)
            key == ViewIds.fasttextview_link -> setLink(tag as? String)
            else -> super.setTag(key, tag)
        }
    }

    // A press is claimed only when a link is set and the text is non-empty; every other event goes
    // straight to super.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (link == null || event == null || text.isEmpty()) {
            return super.onTouchEvent(event)
        }
        // Lays out and walks the slots exactly as onDraw does. The bounds are tested against the
        // same string that was drawn, the ellipsized tail included.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val lineCount = layoutText()
            val starts = starts!!
            val ends = ends!!
            var lineY = drawY
            val lineX = drawX
            var isHit = false
            var i = 0
            while (!isHit && i < lineCount) {
                val start = starts[i]
                val end = ends[i]
                val ellipsized: CharSequence
                if (end > 0) {
                    if (i == lineCount - 1) {
                        if (end == text.length || i + 1 < maxLines) {
                            ellipsized = text.subSequence(start, end)
                        } else {
                            ellipsized = ellipsizedLastLine
                        }
                    } else {
                        ellipsized = text.subSequence(start, end)
                    }
                    isHit = hitTestLine(x, y, lineX, lineY, ellipsized)
                }
                i++
                if (i == lineCount) {
                    break
                }
                lineY += lineHeight
            }
            // Returning true on a hit keeps this view receiving the rest of the gesture, so the
            // matching UP or CANCEL can remove the callback.
            if (isHit) {
                postDelayed(
                    longPressCallback,
                    ViewConfiguration.getLongPressTimeout().toLong()
                )
                super.onTouchEvent(event)
                return true
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling before the long-press timeout stops the callback from running.
            removeCallbacks(longPressCallback)
        }
        return super.onTouchEvent(event)
    }

    // Runs only if it was not removed by an up, a cancel or a link change before the timeout.
    private val longPressCallback = Runnable {
        ShowToastAction(this@FastTextView).showMessage()
    }

    // Reads the styled attributes. Text size defaults to 15 dp (density * 15), and any unknown
    // ellipsize value becomes END. text and link are assigned directly, not through the setters,
    // so the underline is set here by hand.
    init {
        val density = resources.displayMetrics.density
        val a = context
            .obtainStyledAttributes(attrs, FastTextViewStyleable.FastTextView, 0, 0)
        this.paint.textSize = a?.getDimension(
            FastTextViewStyleable.FastTextView_textSize,
            density * 15
        )
            ?: density * 15
        this.ellipsizePadding =
                a?.getDimension(FastTextViewStyleable.FastTextView_ellipsize_padding, 0f)
                    ?: 0f
        val ellipsize = a?.getInt(FastTextViewStyleable.FastTextView_ellipsize, -1) ?: -1
        when (ellipsize) {
            0 -> truncateAt = TruncateAt.END
            1 -> truncateAt = TruncateAt.START
            2 -> truncateAt = TruncateAt.MIDDLE
            4 -> truncateAt = TruncateAt.MARQUEE
            else -> truncateAt = TruncateAt.END
        }
        // The style goes through setTypeface(tf, style), so a style the font lacks is faked; -1
        // means no style.
        setTypeface(
            when (a?.getInt(FastTextViewStyleable.FastTextView_typeface, -1) ?: -1) {
                1 -> Typeface.SANS_SERIF
                2 -> Typeface.SERIF
                3 -> Typeface.MONOSPACE
                else -> null
            },
            a?.getInt(FastTextViewStyleable.FastTextView_textStyle, -1) ?: -1
        )
        this.textColor = a?.getColorStateList(FastTextViewStyleable.FastTextView_textColor)
                ?: ColorStateList.valueOf(Color.WHITE)
        this.paint.color = this.textColor.getColorForState(drawableState, 0)
        this.text =
                a?.getString(FastTextViewStyleable.FastTextView_text) ?: ""
        this.link =
            a?.getString(FastTextViewStyleable.FastTextView_link)
        if (this.link != null) {
            this.paint.isUnderlineText = true
        }
        this.lineSpacingExtra =
                a?.getDimension(FastTextViewStyleable.FastTextView_lineSpacingExtra, 0f)
                    ?: 0f
        this.lineSpacingMultiplier =
                a?.getFloat(FastTextViewStyleable.FastTextView_lineSpacingMultiplier, 1f) ?: 1f
        // A missing attribute passes -1, which has every gravity bit set. Neither axis then equals
        // LEFT, RIGHT, TOP or BOTTOM, so the text is centred both ways.
        setGravity(a?.getInt(FastTextViewStyleable.FastTextView_gravity, -1) ?: -1)
        // maxLines is set before minLines: setMaxLines checks against the default minLines of 1,
        // and setMinLines then raises maxLines if the attribute asks for fewer.
        setMaxLines(a?.getInt(FastTextViewStyleable.FastTextView_maxLines, 1) ?: 1)
        setMinLines(a?.getInt(FastTextViewStyleable.FastTextView_minLines, 1) ?: 1)
        a?.recycle()
    }

    // Any typeface change alters widths, so line breaks and measured size are recomputed.
    fun setTypeface(tf: Typeface?) {
        if (paint.typeface != tf) {
            paint.typeface = tf
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    // The JvmName keeps the generated property setter from clashing with the
    // setTypeface(Typeface?) method on the JVM.
    var typeface: Typeface?
        get() = paint.typeface
        @JvmName("assignTypeface") set(value) = setTypeface(value)

    // Style bits the created typeface does not carry are faked on the paint. Requesting
    // BOLD_ITALIC (3) from a font whose style is BOLD (1) gives need = 3 and ~1 = ITALIC: skew
    // -0.25 and no fake bold. A style of 0 or below clears both.
    fun setTypeface(tf: Typeface?, style: Int) {
        if (style > 0) {
            val tf2 = if (tf == null) Typeface.defaultFromStyle(style) else Typeface.create(tf, style)
            setTypeface(tf2)
            val need = style and (tf2?.style ?: 0).inv()
            paint.isFakeBoldText = need and Typeface.BOLD != 0
            paint.textSkewX = if (need and Typeface.ITALIC != 0) -0.25f else 0f
        } else {
            setTypeface(tf)
            paint.isFakeBoldText = false
            paint.textSkewX = 0f
        }
    }

    // Caps the measured width when the parent leaves width UNSPECIFIED.
    private val screenWidth: Int
        get() = resources.displayMetrics.widthPixels

    companion object {
        /**
         * Lets code in the same module read the private link.
         */
        internal fun getLinkOf(view: FastTextView) = view.link

        /**
         * Spaces, newlines, no-break space and U+2000 to U+200A are treated as breakable
         * whitespace; tab is not.
         */
        private fun isWhitespace(c: Char): Boolean = c == ' ' || c == '\n' || c == '\u00A0' || c >= '\u2000' && c <= '\u200A'

        /**
         * Finds the break-line index for [text] starting at [start] and ending before [end].
         *
         * If a newline ('\n') exists before [end], the index of that character + 1 is returned,
         * otherwise [end] is returned.
         * @param text The text for which to find a break index
         * @param start The index inside [text] where to start the search at
         * @param end The *exclusive* end index where to end the search
         * @return The exclusive end index of the line
         */
        private fun findLineBreak(text: CharSequence, start: Int, end: Int): Int {
            (start until Math.max(start, end)).forEach { i ->
                if(text[i] == '\n') {
                    return i + 1
                }
            }
            return end
        }

        /**
         * Returns how many characters from start fit within width, up to end: 0 for an empty
         * range, end - start when all fit. Each pass adds one character and measures the span from
         * measureStart. Width already counted for earlier text is held in lineLength.
         */
        private fun breakLine(textPaint: TextPaint, text: CharSequence, start: Int, end: Int, width: Float): Int {
            if(start == end) {
                return 0
            }

            // lastConsumed and consecutiveGrowth track how many passes in a row breakText took in
            // one more character.
            var lineEnd = start + 1
            var lineLength = 0f
            val measuredWidth = FloatArray(1)
            var lastConsumed = 0
            var consecutiveGrowth = 0
            var measureStart = start
            while (lineEnd <= end) {
                var consumed = textPaint.breakText(
                        text, measureStart,
                        lineEnd, true, width, measuredWidth)
                // The character just added overflowed, so the result stops one before lineEnd.
                if (measuredWidth[0] + lineLength > width) {
                    return lineEnd - start - 1
                }
                // After four passes that each added a character, the window is moved forward.
                // Because consumed is then set to 3 and the next window holds 4 characters, it
                // keeps growing by one, so from then on every pass rebases. Each pass then
                // measures only a few characters instead of the whole prefix.
                consecutiveGrowth = if(consumed - lastConsumed >= 1) consecutiveGrowth + 1 else 0
                if(consecutiveGrowth >= 4) {
                    // Add the width up to three characters back and measure on from there
                    textPaint.breakText(text, measureStart, lineEnd - 3, true, width, measuredWidth)
                    lineLength += measuredWidth[0]
                    consumed = 3
                    measureStart = lineEnd - 3
                }
                lineEnd++
                lastConsumed = consumed
            }
            // Every character up to end fit within width.
            return end - start
        }
    }
}
