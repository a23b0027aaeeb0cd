/*
 * Adapts a TaskObject2 to a no-argument callback that runs its pre step.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class PreTaskAction(private val task: TaskObject2) : () -> Unit {
    override
    operator fun invoke() {
        task.pre()
    }
}
