/*
 * Returns TaskObject2's run result; a null result throws NullPointerException.
 */
package com.uncopt.android.task

internal class TaskRunSupplier2(private val task:TaskObject2) : () -> Any {
    override fun invoke() = task.run()!!
}
