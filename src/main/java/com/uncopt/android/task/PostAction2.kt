/*
 * Wraps task.post as a (Runnable) -> Unit function that hands each runnable to the task.
 */
package com.uncopt.android.task

import java.lang.Runnable

private class PostAction2(private val task: TaskObject) : (Runnable) -> Unit {
    
    fun post(r: Runnable) {
        task.post(r)
    }
    
    override fun invoke(r: Runnable) {
        post(r)
    }
}
