/*
 * Passes the boolean result unchanged to the wrapped task's failure handler.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class TaskFailureAction(private val task: TaskObject2) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = task.failure(result)
}
