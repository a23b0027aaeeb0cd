/*
 * Passes the result to the task's success handler; a null result throws NullPointerException.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class TaskSuccessAction(private val task: TaskObject2) : (Any?) -> Unit {
    override fun invoke(result: Any?) = task.success(result!!)
}
