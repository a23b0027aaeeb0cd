/*
 * Builds a singly linked chain of task specs, each link holding its predecessor in prev. Calling
 * then never changes this link; it returns a new one on top of it. start passes abortChain to the
 * scheduler's executor selection. abortChain recurses to the oldest link first, so tasks run in
 * the order they were added, all on one thread. Each link's pre, post and result callbacks are
 * posted to the owner's handler.
 */
package com.uncopt.android.task

import com.uncopt.callSafely

@Suppress("MemberVisibilityCanBePrivate", "unused")
class TaskChain(
    private val owner: TaskScheduler,
    val prev: TaskChain?,
    val task: TaskSpec
) {
    /**
     * Returns the Runnable produced by the scheduler for the whole chain ending at this link.
     */
    fun start(
        priority: Priority = Priority.BACKGROUND,
        abort: () -> Unit = NoOpAbort
    ): Runnable = owner.selectExecutorAndRun(priority, ::abortChain, abort)

    fun then(
        run: () -> Any?,
        pre: () -> Unit = NoOpPre,
        post: (Runnable) -> Unit = NoOpPostHandler,
        success: (Any?) -> Unit = NoOpSuccessHandler
    ) = TaskChain(owner, this, TaskSpec(run, pre, post, success))

    fun then(task: TaskSpec) = TaskChain(owner, this, task)

    // Earlier links run first; nothing runs on a thread whose task was aborted.
    private fun abortChain(abort: Runnable) {
        if (!ThreadNameMatcher.isCurrentThreadAborted()) {
            prev?.abortChain(abort)
            // Posted, not awaited, so pre may run after run has started.
            owner.getHandler().post { task.pre() }
            val result = callSafely { task.run() }
            // Read right after run, so failure can tell an abort from a plain null result.
            val aborted: Boolean = ThreadNameMatcher.isCurrentThreadAborted()
            owner.getHandler().post {
                task.post(abort)
                if (result == null) {
                    task.failure(aborted)
                } else {
                    task.success(result)
                }
            }
        }
    }
}
