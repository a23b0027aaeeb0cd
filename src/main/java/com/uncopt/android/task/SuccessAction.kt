/*
 * Wraps task.success as a (String) -> Unit function that passes the data string on unchanged.
 */
package com.uncopt.android.task

private class SuccessAction(private val task: TaskObject) : (String) -> Unit {
    
    fun success(data: String) {
        task.success(data)
    }
    
    override fun invoke(data: String) {
        success(data)
    }
}
