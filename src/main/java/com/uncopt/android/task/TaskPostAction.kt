/*
 * Forwards the received Runnable to TaskObject's post method on each invoke.
 */
package com.uncopt.android.task

internal class TaskPostAction(private val task: TaskObject) : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) = task.post(p1)
}
