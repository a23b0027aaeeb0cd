/*
 * Hands the result value it is invoked with to the task's success.
 */
package com.uncopt.android.task

internal class TaskSuccessFunction(private val task: TaskObject2) : (Any) -> Unit { override fun invoke(r: Any) { task.success(r) } }
