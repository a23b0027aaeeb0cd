/*
 * Reports failure on the wrapped task, passing the notify flag through.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskFailureHandler(private val task: TaskObject): (Boolean) -> Unit {

    override operator fun invoke(notify: Boolean) {task.failure(notify) }

}
