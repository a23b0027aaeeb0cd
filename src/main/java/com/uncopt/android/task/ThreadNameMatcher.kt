package com.uncopt.android.task

internal object ThreadNameMatcher {
    /**
     * A thread counts as a worker only when its name ends with the abort suffix.
     */
    fun isWorkerThread() = Thread.currentThread().name.endsWith(StreamCopyPart.abortSuffix)
}
