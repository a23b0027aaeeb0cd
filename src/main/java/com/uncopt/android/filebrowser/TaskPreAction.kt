/*
 * Calls pre on the wrapped TaskObject each time it is invoked.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskPreAction(private val task: TaskObject) : () -> Unit {
    override fun invoke() = task.pre()
}
