/*
 * Wraps a TaskObject as a no-argument function that calls its abort.
 */
package com.uncopt.android.task

internal class TaskAbortFunction(private val task: TaskObject) : () -> Unit { override fun invoke() { task.abort() } }
