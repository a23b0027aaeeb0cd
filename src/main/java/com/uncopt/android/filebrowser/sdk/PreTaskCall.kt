package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

/**
 * Runs the task's `pre()` step.
 */
internal class PreTaskCall(private val task: TaskObject) : () -> Unit {
    override fun invoke() {
        // Called directly rather than by reflection, so exceptions from pre() arrive unwrapped.
        task.pre()
    }
}
