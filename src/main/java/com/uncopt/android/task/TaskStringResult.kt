/*
 * Supplies TaskObject's run result as String, throwing NullPointerException on null.
 */
package com.uncopt.android.task

internal class TaskStringResult(private val task: TaskObject): () -> String {
    override fun invoke(): String = task.run()!!
}
