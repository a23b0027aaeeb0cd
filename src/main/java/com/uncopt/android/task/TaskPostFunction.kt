/*
 * Passes the Runnable it receives straight to the task's post method.
 */
package com.uncopt.android.task

internal class TaskPostFunction(private val task: TaskObject2) : (Runnable) -> Unit { override fun invoke(r: Runnable) { task.post(r) } }
