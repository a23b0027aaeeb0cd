/*
 * Runs a task on the calling thread and then posts its outcome to the scheduler's handler. The
 * posted block calls onPost with the given Runnable, then onFailure or onSuccess depending on the
 * result.
 */
package com.uncopt.android.task

import com.uncopt.callSafely

internal class TaskRunner(
    private val scheduler: TaskScheduler,
    private val task: () -> Any?,
    private val onSuccess: (Any?) -> Unit,
    private val onPost: (Runnable) -> Unit,
    private val onFailure: (Boolean) -> Unit
) : (Runnable) -> Unit {

    override fun invoke(p1: Runnable) {
        val result = callSafely { task() }
        // Read here, on the task's thread, because the posted block runs later.
        val aborted = ThreadNameMatcher.isCurrentThreadAborted()

        scheduler.getHandler().post {
            onPost(p1)
            // A null result counts as failure, whatever the cause.
            if (result == null) {
                onFailure(aborted)
            } else {
                onSuccess(result)
            }
        }
    }
}

internal typealias QueuedTaskRunner = TaskRunner
