/*
 * Forwards each Boolean it receives straight into TaskObject2's failure method.
 */
package com.uncopt.android.task

internal class TaskFailureAction2(private val task: TaskObject2) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = task.failure(p1)
}
