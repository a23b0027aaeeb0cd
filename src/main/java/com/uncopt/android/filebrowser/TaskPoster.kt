/*
 * Hands each runnable to the wrapped task's post method.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskPoster(private val task: TaskObject): (Runnable) -> Unit {

    override operator fun invoke(runnable: Runnable) {
        task.post(runnable)
    }

}
