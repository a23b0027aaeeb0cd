/*
 * Wraps task.pre as a no-argument function; each invocation calls pre once.
 */
package com.uncopt.android.task

private class PreAction2(private val task: TaskObject) : () -> Unit {
    
    fun runPre() {
        task.pre()
    }
    
    override fun invoke() {
        runPre()
    }
}
