/*
 * Runs the wrapped TaskObject and returns its nullable string result.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskRunAction(private val task: TaskObject) : () -> String? {
    override fun invoke() = task.run()
}
