/*
 * Calls the task's run and throws NullPointerException when run returns null.
 */
package com.uncopt.android.task

internal class TaskRunFunction(private val task: TaskObject2) : () -> Any { override fun invoke(): Any { return task.run()!! } }
