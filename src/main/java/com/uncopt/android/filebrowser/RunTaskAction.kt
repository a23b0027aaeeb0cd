/*
 * Adapts a TaskObject2 to a callback that runs the task and returns its result.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class RunTaskAction(private val task: TaskObject2) : () -> Any? {
    override
    operator fun invoke(): Any? {
        return task.run()
    }
}
