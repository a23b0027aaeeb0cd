/*
 * Shortens a URI-style directory path so it fits a given pixel width in a TextView, dropping the
 * scheme and, when the path is too long, keeping its trailing segments behind a leading ellipsis.
 * convert URI-decodes each slash-separated segment and measures it with the view's paint. It then
 * either joins every segment or fills the width from the last segment backwards, cutting the first
 * segment that does not fit down to its longest fitting tail. With linkify set, each fully shown
 * segment except the last gets a ParentLinkSpan built from the full source string and a count of
 * segments from the end. splitSegments supplies segment boundaries as index pairs into the
 * still-encoded path.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.net.Uri
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.widget.TextView
import kotlin.math.ceil

class TextTransform(
    val activity: Activity,
    val textView: TextView
) {
    /**
     * An ellipsis followed by a thin space; its measured width is reserved before any segment is
     * placed in a collapsed path.
     */
    private val ellipsis = "…" + '\u2009'
    private val separator = "/"

    fun convert(source: CharSequence?, available: Int, linkify: Boolean): CharSequence? {
        if (source == null) return null
        val dirPath = source.toString()
        val schemeEnd = dirPath.indexOf(':')
        if (schemeEnd == -1 || source.length <= schemeEnd + 3) return dirPath
        val pathBegin = schemeEnd + 3
        val path = dirPath.substring(pathBegin)
        if (path.isEmpty()) return path

        // Uses the laid-out paint when a layout exists, otherwise the view's own paint.
        val paint: TextPaint = textView.layout?.paint ?: textView.paint
        val slashWidth = Layout.getDesiredWidth(separator, paint)
        val ellipsisWidth = Layout.getDesiredWidth(ellipsis, paint)
        var availableWidthF = available.toFloat()
        var startSlash = ""
        val localPath: String
        // A leading slash is kept outside the segments and its width is taken from the budget, so
        // it still shows when the path is collapsed.
        if (path[0] == '/') {
            startSlash = separator
            localPath = path.substring(1)
            availableWidthF -= slashWidth
        } else {
            localPath = path
        }

        // Decodes the segment of the path between the given start and end offsets
        val SegmentDecoder = { spath: String, segment: Pair<Int, Int> ->
            val (start, end) = segment
            Uri.decode(spath.substring(start, end))!!
        }

        val segments = splitSegments(localPath)
        val segmentWidths = ArrayList<Int>(segments.size)
        var desiredPathWidth = 0
        for (segment in segments) {
            val width = ceil(
                Layout.getDesiredWidth(
                    SegmentDecoder(localPath, segment), paint
                )
            ).toInt()
            segmentWidths.add(width)
            desiredPathWidth += width
        }
        // Separators sit only between segments, so n segments add n - 1 slash widths.
        if (segments.size > 1) {
            desiredPathWidth += (slashWidth * (segments.size - 1)).toInt()
        }

        val parentSpans = ArrayList<SpanInfo>(if (linkify) 0 else segments.size)
        // An exact fit also collapses, since the comparison includes equality.
        var collapsed = desiredPathWidth >= availableWidthF
        var ellipsized = ""
        if (collapsed) {
            var remainingWidth = availableWidthF - ellipsisWidth
            // Find how much we can add from the last part in the path
            for (i in segments.indices.reversed()) {
                val segment = segments[i]
                val segmentWidth = segmentWidths[i]
                if (remainingWidth > segmentWidth) {
                    remainingWidth -= segmentWidth
                    val part = SegmentDecoder(localPath, segment)
                    ellipsized = "$part$ellipsized"
                    // Text is prepended, so every span already recorded moves right by the
                    // prepended length; a new span starts just after the prefix and is carried
                    // along the same way.
                    parentSpans.forEach { it.start += part.length }
                    // The last segment never gets a link; the span receives segments.size - i,
                    // which is 2 for the next-to-last segment.
                    if (linkify && i < segments.size - 1) {
                        val span = ParentLinkSpan(activity, dirPath, segments.size - i)
                        parentSpans.add(SpanInfo(span, startSlash.length + ellipsis.length, part.length))
                    }

                    // A separator is prepended only when an earlier segment exists and its width
                    // still fits; otherwise the walk ends and the ellipsis is followed directly by
                    // the kept text.
                    if (i > 0 && remainingWidth > slashWidth) {
                        remainingWidth -= slashWidth
                        ellipsized = "$separator$ellipsized"
                        parentSpans.forEach { it.start++ }
                    } else break
                } else {
                    val part = SegmentDecoder(localPath, segment)
                    // The proportional index is a first guess that the two loops correct. With 10
                    // characters of 10 px, a 100 px segment and 40 px left, the guess is 4; the
                    // first loop stops at 3, whose 70 px tail is too wide, and the second loop
                    // moves up to 6, keeping a 4-character, 40 px tail.
                    var ellipsisIndex = ceil(part.length * (remainingWidth.toDouble() / segmentWidth)).toInt()
                    var currWidth: Int
                    while (ellipsisIndex > 0) {
                        ellipsisIndex--
                        currWidth = ceil(
                            Layout.getDesiredWidth(
                                part, ellipsisIndex, part.length, paint
                            )
                        ).toInt()
                        if (remainingWidth - currWidth < 0) break
                    }
                    while (ellipsisIndex < part.length) {
                        currWidth = ceil(
                            Layout.getDesiredWidth(
                                part, ellipsisIndex, part.length, paint
                            )
                        ).toInt()
                        if (remainingWidth - currWidth >= 0) break
                        ellipsisIndex++
                    }
                    // The cut segment gets no span, and the walk ends with it.
                    part.substring(ellipsisIndex).let { tail ->
                        ellipsized = "$tail$ellipsized"
                        parentSpans.forEach { it.start += tail.length }
                    }
                    break
                }
            }
        } else {
            // we can safely concatenate all parts
            for ((index, segment) in segments.withIndex()) {
                val part = segment.let { SegmentDecoder(localPath, it) }
                if (index == 0) {
                    if (linkify && segments.size > 1) {
                        val span = ParentLinkSpan(activity, dirPath, segments.size - index)
                        parentSpans.add(SpanInfo(span, startSlash.length, part.length))
                    }
                    ellipsized = part
                } else {
                    if (linkify && index < segments.size - 1) {
                        val span = ParentLinkSpan(activity, dirPath, segments.size - index)
                        // The offset covers the leading slash, the text built so far and the
                        // separator about to be added.
                        parentSpans.add(SpanInfo(span, startSlash.length + ellipsized.length + 1, part.length))
                    }
                    ellipsized = "$ellipsized$separator$part"
                }
            }
        }
        val prefix = if (collapsed) "$startSlash$ellipsis" else startSlash
        val ellipsizeResult = prefix + ellipsized

        val result = SpannableString(ellipsizeResult)
        // Span offsets already include the prefix, so they apply directly to the final string.
        parentSpans.forEach { info ->
            result.setSpan(
                info.span,
                info.start,
                info.start + info.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return result
    }

    /**
     * Returns [start, end) ranges between slashes; consecutive slashes give an empty range and a
     * trailing slash adds none, so "a//b/" gives (0,1), (2,2) and (3,4).
     */
    private fun splitSegments(spath: String): List<Pair<Int, Int>> {
        val result = ArrayList<Pair<Int, Int>>(8)
        var index = spath.indexOf('/', 0)
        var start = 0
        while (index != -1) {
            result.add(start to index)
            start = index + 1
            index = spath.indexOf('/', start)
        }
        if (start < spath.length) result.add(start to spath.length)
        return result
    }
}
