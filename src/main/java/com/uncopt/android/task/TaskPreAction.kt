/*
 * Exposes TaskObject's pre method as a no-argument function for callers.
 */
package com.uncopt.android.task

internal class TaskPreAction(private val task: TaskObject)  : () -> Unit {
    override fun invoke() = task.pre()
}
