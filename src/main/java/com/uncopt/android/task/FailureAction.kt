/*
 * Wraps task.failure as a (Boolean) -> Unit function; invoking it passes the status on unchanged.
 */
package com.uncopt.android.task

private class FailureAction(private val task: TaskObject) : (Boolean) -> Unit {
    
    fun failure(status: Boolean) {
        task.failure(status)
    }
    
    override fun invoke(status: Boolean) {
        failure(status)
    }
}
