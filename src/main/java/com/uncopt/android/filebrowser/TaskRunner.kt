/*
 * Runs the wrapped task and returns its nullable string result.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskRunner(private val task: TaskObject): () -> String? {

    override operator fun invoke(): String? = task.run()

}
