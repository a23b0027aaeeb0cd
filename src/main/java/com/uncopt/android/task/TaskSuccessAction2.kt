/*
 * Forwards any non-null result it receives to TaskObject2's success method.
 */
package com.uncopt.android.task

internal class TaskSuccessAction2(private val task: TaskObject2) : (Any) -> Unit {
    override fun invoke(p1: Any) = task.success(p1)
}
