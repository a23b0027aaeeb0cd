/*
 * Invoking runs the wrapped task and returns its nullable string result.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class RunTaskCallable(private val task: TaskObject) : () -> String? {
    override fun invoke(): String? = task.run()
}
