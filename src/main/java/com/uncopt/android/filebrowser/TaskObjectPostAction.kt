/*
 * Passes each Runnable it receives to post on the wrapped TaskObject.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskObjectPostAction(private val task : TaskObject) : (Runnable) -> Unit {
    override fun invoke(result : Runnable) = task.post(result)
}
