/*
 * Wraps a TaskObject2 as a no-argument function that calls its abort.
 */
package com.uncopt.android.task

internal class Task2AbortFunction(private val task: TaskObject2) : () -> Unit { override fun invoke() { task.abort() } }
