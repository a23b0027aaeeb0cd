/*
 * Forwards the canceled flag it is invoked with to the task's failure.
 */
package com.uncopt.android.task

internal class TaskFailureFunction(private val task: TaskObject2) : (Boolean) -> Unit { override fun invoke(canceled: Boolean) { task.failure(canceled) } }
