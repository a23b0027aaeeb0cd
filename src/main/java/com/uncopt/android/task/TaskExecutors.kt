/*
 * Provides one process-wide scheduler that hands out a main-looper Handler and four thread pools,
 * each built from a TaskThreadPool and a NamedThreadFactory with its own name prefix and Android
 * thread priority. The instance, EXECUTOR, *Threads and get* accessors all return this same object
 * or the same pools, so callers reach identical executors whichever accessor they use.
 */
package com.uncopt.android.task

import android.os.Handler
import android.os.Looper
import android.os.Process
import java.util.concurrent.ThreadPoolExecutor

internal object TaskExecutors : TaskScheduler() {
    val instance get() = this

    fun instance() = this

    val EXECUTOR: TaskScheduler get() = this

    val BACKGROUND get() = Priority.BACKGROUND

    fun backgroundThreads() = backgroundExecutor

    fun normalThreads() = normalExecutor

    fun highThreads() = highExecutor

    fun queueThreads() = queueExecutor

    override fun getHandler() = mainHandler

    override fun getHighExecutor() = highExecutor

    override fun getNormalExecutor() = normalExecutor

    override fun getBackgroundExecutor() = backgroundExecutor

    override fun getQueueExecutor() = queueExecutor

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * DEFAULT (0) plus MORE_FAVORABLE (-1) gives -1, slightly above default priority.
     */
    private val highExecutor: ThreadPoolExecutor = TaskThreadPool(
        2, NamedThreadFactory(
            "UNCOPT_TASK_HIGH", Process.THREAD_PRIORITY_DEFAULT
                    + Process.THREAD_PRIORITY_MORE_FAVORABLE
        )
    )
    private val normalExecutor: ThreadPoolExecutor = TaskThreadPool(
        2, NamedThreadFactory(
            "UNCOPT_TASK_NORMAL",
            Process.THREAD_PRIORITY_DEFAULT
        )
    )
    private val backgroundExecutor: ThreadPoolExecutor = TaskThreadPool(
        6, NamedThreadFactory(
            "UNCOPT_TASK_BACKGROUND",
            Process.THREAD_PRIORITY_BACKGROUND
        )
    )
    /**
     * (DEFAULT 0 + BACKGROUND 10) / 2 gives 5, between the normal and background pools.
     */
    private val queueExecutor: ThreadPoolExecutor = TaskThreadPool(
        1, NamedThreadFactory(
            "UNCOPT_TASK_QUEUE", (Process.THREAD_PRIORITY_DEFAULT
                    + Process.THREAD_PRIORITY_BACKGROUND) / 2
        )
    )
}
