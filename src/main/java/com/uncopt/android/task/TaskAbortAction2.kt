/*
 * Adapts TaskObject2's abort method into a function taking no arguments.
 */
package com.uncopt.android.task

internal class TaskAbortAction2(private val task: TaskObject2) : () -> Unit {
    override fun invoke() = task.abort()
}
