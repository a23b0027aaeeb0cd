/*
 * Records where a ParentLinkSpan sits: start can move, but length is fixed.
 */
package com.uncopt.android.filebrowser.ui

/**
 * As a data class, equality and hashCode include start, so changing start changes both.
 */
internal data class SpanInfo(val span: ParentLinkSpan, var start: Int, val length: Int)
