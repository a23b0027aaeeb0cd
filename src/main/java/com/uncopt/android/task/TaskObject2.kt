package com.uncopt.android.task

/**
 * With a more generic return type for successful run.
 */
interface TaskObject2 {
    fun pre()
    /**
     * A null result cannot go to success, whose parameter is non-null.
     */
    fun run(): Any?
    fun success(a: Any)
    fun failure(canceled: Boolean)
    fun post(abort: Runnable?)
    fun abort()
}
