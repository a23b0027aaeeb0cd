/*
 * Aborts the wrapped task when invoked, as a no-argument function.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskAbortHandler(private val task: TaskObject): () -> Unit {

    override operator fun invoke() { task.abort() }

}
