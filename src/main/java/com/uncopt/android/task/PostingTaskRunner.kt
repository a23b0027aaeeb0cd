package com.uncopt.android.task

import com.uncopt.callSafely

internal class PostingTaskRunner(
    private val handlerProvider: TaskScheduler,
    private val onNullResult: (Boolean) -> Unit,
    private val supplier: () -> Any?,
    private val onRun: (Runnable) -> Unit,
    private val onResult: (Any) -> Unit
): (Runnable) -> Unit {

    // Computes the result on the calling thread, then reports it on the handler's thread.
    override fun invoke(p1: Runnable) {
        // The result is computed before posting, so the supplier never runs on the handler's
        // thread.
        val result = callSafely(supplier)
        // Read here because inside the posted block the current thread is the handler's.
        val aborted = ThreadNameMatcher.isCurrentThreadAborted()
        handlerProvider.getHandler().post {
            // onRun sees the runnable before either result callback fires.
            onRun(p1)
            // Exactly one of the two callbacks runs, and null results also report whether the
            // task was aborted.
            if (result == null) onNullResult(aborted)
            else onResult(result)
        }
    }

}
