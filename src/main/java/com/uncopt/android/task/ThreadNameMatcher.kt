package com.uncopt.android.task

internal object ThreadNameMatcher {
    /**
     * True when the current thread's task was aborted: its name ends with the abort suffix.
     */
    fun isCurrentThreadAborted() = Thread.currentThread().name.endsWith(StreamCopyPart.abortSuffix)
}
