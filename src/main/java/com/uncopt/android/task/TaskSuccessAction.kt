/*
 * Passes the String result it receives to TaskObject's success method.
 */
package com.uncopt.android.task

internal class TaskSuccessAction(private val task: TaskObject) : (String) -> Unit {
    override fun invoke(p1: String) = task.success(p1)
}
