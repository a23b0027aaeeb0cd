/*
 * Wraps a TaskObject so that its run() can be passed around as a function returning String?.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class TaskRunFunction(private val task: TaskObject) : () -> String? {
    private fun runTask(): String? = task.run()
    override fun invoke(): String? = runTask()
}
