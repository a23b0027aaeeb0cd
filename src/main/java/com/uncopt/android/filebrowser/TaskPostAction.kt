/*
 * Passes each Runnable it receives to post on the wrapped TaskObject2.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class TaskPostAction(private val task: TaskObject2) : (Runnable) -> Unit {
    override fun invoke(result: Runnable) = task.post(result)
}
