/*
 * Adapts the given TaskObject's abort method to a plain no-argument function.
 */
package com.uncopt.android.task

internal class TaskAbortAction(private val task: TaskObject) : () -> Unit {
    override fun invoke() = task.abort()
}
