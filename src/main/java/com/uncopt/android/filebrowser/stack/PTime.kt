/*
 * Durations in milliseconds; INFINITY holds -1 instead of a time.
 */
package com.uncopt.android.filebrowser.stack

enum class PTime(val time: Long) {
    ZERO(0L),
    FIVE(5* 1000L),
    TEN(10 * 1000L),
    THIRTY(30 * 1000L),
    SIXTY(60 * 1000L),
    INFINITY(-1L);
}
