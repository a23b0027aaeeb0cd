/*
 * Clears the dialog's pending abort job under the dialog's lock, then aborts the task outside that
 * lock.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject
import kotlin.concurrent.withLock

class AbortTask(private val dialog: AlertCancelableDialog, private val task: TaskObject) : () -> Unit
{
    override fun invoke() = abortDialog()

    fun abortDialog()
    {
        dialog.lock.withLock {
            dialog.abortJob = null
        }
        task.abort()
    }
}
