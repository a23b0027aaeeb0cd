/*
 * Wraps a TaskObject2 so that invoking this function calls its pre step.
 */
package com.uncopt.android.task

internal class TaskPreFunction(private val task: TaskObject2) : () -> Unit { override fun invoke() { task.pre() } }
