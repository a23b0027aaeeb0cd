/*
 * Calls abort on the wrapped TaskObject2 each time it is invoked.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class TaskAbortAction(private val task: TaskObject2) : () -> Unit {
    override fun invoke() = task.abort()
}
