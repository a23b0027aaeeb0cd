/*
 * A fixed-size pool that prepares TaskRunnable tasks before they run and resets them afterward.
 */
package com.uncopt.android.task

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Core and max sizes are equal, and the queue is unbounded, so extra tasks wait instead of adding
 * threads.
 */
class TaskThreadPool(size: Int, factory: ThreadFactory) : ThreadPoolExecutor(size, size, 0, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(), factory) {
    override fun beforeExecute(thread: Thread?, runnable: Runnable?) {
        // Other Runnables skip this and go straight to the default hook.
        if (thread != null && runnable is TaskRunnable) {
            runnable.clearThreadMark(thread)
        }
        super.beforeExecute(thread, runnable)
    }

    override fun afterExecute(runnable: Runnable?, e: Throwable?) {
        if (runnable is TaskRunnable) {
            // This runs after the task ends, whether it returned normally or threw.
            runnable.reset()
        }
        super.afterExecute(runnable, e)
    }
}
