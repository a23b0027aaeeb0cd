/*
 * Passes the received Boolean unchanged to the held TaskObject's failure method.
 */
package com.uncopt.android.task

internal class TaskFailureAction(private val task: TaskObject) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = task.failure(p1)
}
