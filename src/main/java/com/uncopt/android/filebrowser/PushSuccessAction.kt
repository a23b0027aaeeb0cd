/*
 * Ignores the result string, calls the push task's success handler, and then removes the task from
 * the browser's stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.PushTaskObject

internal class PushSuccessAction(private val taskId: Long, private val stackId: Int, private val task: PushTaskObject, private val browser: FileBrowser) : (String) -> Unit {
    override fun invoke(result: String) =
            task.success().also { removeTask(browser, taskId, stackId) }
}
