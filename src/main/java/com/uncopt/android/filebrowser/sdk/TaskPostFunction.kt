/*
 * Adapts taskObject.post into a (Runnable) -> Unit, so it can be passed wherever a posting
 * function is expected.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class TaskPostFunction(private val taskObject: TaskObject) : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        taskObject.post(runnable)
    }
}
