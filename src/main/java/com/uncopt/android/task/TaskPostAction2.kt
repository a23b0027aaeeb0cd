/*
 * Hands the given Runnable to the wrapped TaskObject2's post method.
 */
package com.uncopt.android.task

internal class TaskPostAction2(private val task:TaskObject2) : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) = task.post(p1)
}
