/*
 * Runs the task and returns its string, throwing NullPointerException on null.
 */
package com.uncopt.android.task

internal class StringRunner(private val task: TaskObject) : () -> String {
    override fun invoke() = task.run() ?: throw NullPointerException()
}
