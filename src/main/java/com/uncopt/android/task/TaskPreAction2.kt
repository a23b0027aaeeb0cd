/*
 * Calls TaskObject2's pre method whenever this no-argument function is invoked.
 */
package com.uncopt.android.task

internal class TaskPreAction2(private val task: TaskObject2)  : () -> Unit {
    override fun invoke() = task.pre()
}
