/*
 * Hands a finished path to the task as a success and ignores a null path, which can only arrive
 * through a direct notifySuccess call.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

class SuccessNotifier(private val task: TaskObject) : (String) -> Unit
{
    override fun invoke(path: String) = notifySuccess(path)

    fun notifySuccess(path: String?)
    {
        if (path != null)
            task.success(path)
    }
}
